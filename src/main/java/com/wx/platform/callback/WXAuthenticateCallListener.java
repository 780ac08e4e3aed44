/*
 * Success carries the verified username; cancel carries nothing at all.
 */
package com.wx.platform.callback;

/**
 * 实名认证回调
 */
public interface WXAuthenticateCallListener {
    void onAuthenticationSucceed(String username);

    void onAuthenticationCancel();
}
