/*
 * Exit callback that receives a single message string when exit succeeds.
 */
package com.wx.sdk.callback;

public interface PExitListener {
    void onExitSuccess(String msg);
}
