/*
 * Bind screen view whose defaults map onto its own methods: a sent code shows the result, a
 * failure cancels the timer, and a bound uid is reported.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;
import com.wx.sdk.model.Message;

public interface BindContract extends BaseView {
    void showResult(Message msg);

    void onBindSuccess(String msg);

    void cancelTimer();

    default void onCodeSent(Message msg) {
        showResult(msg);
    }

    default void onRequestFailed() {
        cancelTimer();
    }

    default void onAccountBound(String uid) {
        onBindSuccess(uid);
    }
}
