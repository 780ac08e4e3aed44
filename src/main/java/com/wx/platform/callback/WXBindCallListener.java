/*
 * Both outcomes carry a message string, for success and for failure.
 */
package com.wx.platform.callback;

/**
 * 绑定手机回调
 */
public interface WXBindCallListener {
    void onBindSucceed(String msg);

    void onBindFailure(String msg);
}
