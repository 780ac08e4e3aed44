/*
 * Success carries nothing; failure carries a message explaining the cause.
 */
package com.wx.platform.callback;

/**
 * 分享回调
 */
public interface WXShareListener {
    void onShareSuccess();

    void onShareFailure(String msg);
}
