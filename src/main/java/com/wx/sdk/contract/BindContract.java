package com.wx.sdk.contract;

/** The pages' name for the bind role that BindPresenter drives. */
public interface BindContract extends com.wx.sdk.view.BindContract {
}
