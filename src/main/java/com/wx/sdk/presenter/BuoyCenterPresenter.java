/*
 * Presenter for BuoyCenterContract that adds no members to BasePresenter.
 */
package com.wx.sdk.presenter;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.contract.BuoyCenterContract;

public class BuoyCenterPresenter extends BasePresenter<BuoyCenterContract> {
}
