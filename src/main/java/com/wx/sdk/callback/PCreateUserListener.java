/*
 * Account creation callback carrying the new user's ids, session and id card.
 */
package com.wx.sdk.callback;

public interface PCreateUserListener {
    void onCreateSuccess(String uid, String channelUserName, String sessionid, String channelid, String channelname, String idcard);

    void onCreateFailure(String msg);
}
