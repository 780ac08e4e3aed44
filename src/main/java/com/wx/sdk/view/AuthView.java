/*
 * Auth screen view; the default showError goes to showAuthError, and notices go to BaseView's
 * showMessage.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface AuthView extends BaseView {
    void showAuthError(String error);

    void showAuthSuccess(String success);

    default void showError(String error) {
        showAuthError(error);
    }

    default void showNotice(String notice) {
        showMessage(notice);
    }
}
