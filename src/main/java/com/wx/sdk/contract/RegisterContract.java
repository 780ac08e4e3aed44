package com.wx.sdk.contract;

/** The page's name for the register role that RegisterPresenter drives. */
public interface RegisterContract extends com.wx.sdk.view.RegisterContract {
}
