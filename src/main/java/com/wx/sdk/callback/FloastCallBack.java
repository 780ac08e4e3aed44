/*
 * Tap callback with no arguments, which BuoyManager icons call when clicked.
 */
package com.wx.sdk.callback;

public interface FloastCallBack {
    void onClick();
}
