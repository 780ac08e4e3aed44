/*
 * Reset-password view with failure, success and invalid-result callbacks.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface ResetPasswordView extends BaseView {
    void onRequestFailed();

    void onResetSuccess(String msg);

    void onInvalidResult();
}
