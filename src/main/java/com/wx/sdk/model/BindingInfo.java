package com.wx.sdk.model;

/** The phone and user name an account or phone number is bound to. */
public class BindingInfo {
    public String mobile_phone;
    public String username;
    public String msg;
}
