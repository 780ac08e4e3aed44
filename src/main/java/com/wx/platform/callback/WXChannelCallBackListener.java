/*
 * Success carries the server's raw result string; failure carries a message.
 */
package com.wx.platform.callback;

/**
 * 渠道服务器请求的回调
 */
public interface WXChannelCallBackListener {
    void onSuccess(String result);

    void onFailure(String msg);
}
