/*
 * Register view; a guest account's name and password are handed to fillAccount.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface RegisterContract extends BaseView {
    void fillAccount(String name, String pwd);

    void showRefresh(String username);

    default void onGuestAccount(String account, String password) {
        fillAccount(account, password);
    }
}
