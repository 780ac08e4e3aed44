/*
 * Two account events with no arguments: logout on the platform side, and the account's time
 * running out.
 */
package com.wx.platform.callback;

/**
 * 账号监听: 平台侧的注销与时间到期
 */
public interface WXAccountListener {
    void onAccountLogout();

    void onTimeOver();
}
