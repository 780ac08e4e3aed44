/*
 * Mobile login view; the defaults route request failures to onLoginFailed and invalid results to
 * onLoginError.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface MobileLoginView extends BaseView {
    void showToast(String msg);

    void onLoginFailed();

    void onLoginError();

    default void onRequestFailed() {
        onLoginFailed();
    }

    default void onInvalidResult() {
        onLoginError();
    }
}
