/*
 * Requests a payment URL for an order and hands the result to the view. An empty order id or
 * device type is reported as a failed request without calling the server.
 */
package com.wx.sdk.presenter;

import android.text.TextUtils;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.model.PayResult;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.view.PayChannelView;

public class PayUrlPresenter extends BasePresenter<PayChannelView> {

    public void createPayUrl(String orderId, String deviceType) {
        if (loadView() == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(deviceType)) {
            loadView().onRequestFailed();
            return;
        }
        LogUtils.d("Point","Create url start");
        ApiClient.createPayUrl(orderId, deviceType, new PCallBack() {
            public void handleResult(PayResult payResult) {
                if (loadView() == null) return;
                // The order id from the call is copied onto the result, so the view receives it
                // together with the payment result.
                payResult.setOrder_id(orderId);
                loadView().onPayResult(payResult);
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((PayResult) o);
            }
        });
    }
}
