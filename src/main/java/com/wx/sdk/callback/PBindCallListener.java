/*
 * Mobile binding result callback: uid on success, message on failure.
 */
package com.wx.sdk.callback;

public interface PBindCallListener {
    void onBindSucceed(String uid);

    void onBindFailure(String msg);
}
