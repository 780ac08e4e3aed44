/*
 * Success carries the logged-in WXUser; failure carries only a message string.
 */
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

/**
 * 登录回调
 */
public interface WXLoginListener {
    void onLoginSuccess(WXUser user);

    void onLoginFailure(String msg);
}
