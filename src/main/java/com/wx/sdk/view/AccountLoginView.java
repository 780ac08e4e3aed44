/*
 * Marker view for account login, adding nothing to BaseView.
 */
package com.wx.sdk.view;

import com.wx.sdk.base.BaseView;

public interface AccountLoginView extends BaseView {
}
