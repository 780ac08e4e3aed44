/*
 * Welcome view; a failed request still routes after login, and an invalid result dismisses the
 * welcome.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface WelcomeView extends BaseView {
    void routeAfterLogin();

    void onWelcomeDismiss();

    default void onRequestFailed() {
        routeAfterLogin();
    }

    default void onInvalidResult() {
        onWelcomeDismiss();
    }
}
