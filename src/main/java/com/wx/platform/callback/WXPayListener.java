/*
 * Success carries the order; failure carries the message first, then the order.
 */
package com.wx.platform.callback;

/**
 * 支付回调
 */
public interface WXPayListener {
    void onPaySuccess(String order);

    void onPayFailure(String msg, String order);
}
