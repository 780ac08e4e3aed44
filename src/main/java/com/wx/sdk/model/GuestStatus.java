package com.wx.sdk.model;

/** The guest flag, or a suggested account and password for registration. */
public class GuestStatus {
    private boolean status;
    private String account;
    private String password;

    public boolean isStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
