/*
 * Authentication result callback: a uid on success, or cancellation without data.
 */
package com.wx.sdk.callback;

public interface PAuthenticationCallListener {
    void onAuthenticationSucceed(String uid);

    void onAuthenticationCancel();
}
