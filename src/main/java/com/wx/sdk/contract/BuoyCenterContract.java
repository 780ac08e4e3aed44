/*
 * Names a page role whose presenter sees only BaseView's callbacks, adding none of its own.
 */
package com.wx.sdk.contract;

import com.wx.sdk.base.BaseView;

public interface BuoyCenterContract extends BaseView {
}
