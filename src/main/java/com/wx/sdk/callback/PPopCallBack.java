/*
 * Account selection callback; AccountPopup passes the UserInfo of the tapped row.
 */
package com.wx.sdk.callback;

import com.wx.sdk.model.UserInfo;

public interface PPopCallBack {
    void onClick(UserInfo user);
}
