/*
 * Session view, told only when its request failed.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface SessionView extends BaseView {
    void onRequestFailed();
}
