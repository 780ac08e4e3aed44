package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface PhoneCheckView extends BaseView {
    void showToast(String msg);

    /** Takes the bound phone, the user name and the server's message. */
    void onResetSuccess(String phone, String username, String msg);

    default void onBindingInfo(String mobilePhone, String username, String msg) {
        onResetSuccess(mobilePhone, username, msg);
    }
}
