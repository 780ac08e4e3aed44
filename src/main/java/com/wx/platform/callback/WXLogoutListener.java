/*
 * Success carries nothing; failure carries a message explaining the cause.
 */
package com.wx.platform.callback;

/**
 * 登出回调
 */
public interface WXLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailure(String msg);
}
