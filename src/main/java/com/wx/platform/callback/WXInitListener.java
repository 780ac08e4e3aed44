/*
 * Success carries nothing; failure carries a message explaining the cause.
 */
package com.wx.platform.callback;

/**
 * 初始化回调
 */
public interface WXInitListener {
    void onInitSuccess();

    void onInitFailure(String msg);
}
