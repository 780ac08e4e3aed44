/*
 * Pay channel view; a pay result goes to onPayUrlCreated and a failed request goes to
 * onPayCreateFailed.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;
import com.wx.sdk.model.PayResult;

public interface PayChannelView extends BaseView {
    void onPayUrlCreated(PayResult payResult);

    void onPayCreateFailed();

    default void onPayResult(PayResult payResult) {
        onPayUrlCreated(payResult);
    }

    default void onRequestFailed() {
        onPayCreateFailed();
    }
}
