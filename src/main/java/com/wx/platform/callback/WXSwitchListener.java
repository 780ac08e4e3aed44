/*
 * Success carries the account now active as a WXUser; failure carries a message.
 */
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

/**
 * 切换账号回调
 */
public interface WXSwitchListener {
    void onSwitchSuccess(WXUser user);

    void onSwitchFailure(String msg);
}
