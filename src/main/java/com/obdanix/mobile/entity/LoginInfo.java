package com.obdanix.mobile.entity;

/**
 * One saved account: u the account, p the password, time the last login (epoch ms).
 */
public class LoginInfo {
    private String u;
    private String p;
    private long time;

    public LoginInfo() {
    }

    public LoginInfo(String u, String p, long time) {
        this.u = u;
        this.p = p;
        this.time = time;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    public long getTime() {
        return time;
    }
}
