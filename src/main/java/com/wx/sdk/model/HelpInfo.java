/*
 * Carries two customer-service contact strings, service_qq and service_tel, with plain accessors.
 * toString prints both, showing null for any field that was never set.
 */
package com.wx.sdk.model;

public class HelpInfo {
    private String service_qq;
    private String service_tel;

    public String getService_qq() {
        return service_qq;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    @Override
    public String toString() {
        return "HelpInfo{" +
                "service_qq='" + service_qq + '\'' +
                ", service_tel='" + service_tel + '\'' +
                '}';
    }
}
