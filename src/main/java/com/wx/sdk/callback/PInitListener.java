/*
 * Initialisation result callback: a message string on success or on failure.
 */
package com.wx.sdk.callback;

public interface PInitListener {
    void onInitSuccess(String msg);

    void onInitFailure(String msg);
}
