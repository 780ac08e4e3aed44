package com.obdanix.mobile.net.entity;

/**
 * One way to pay in the web cashier: its name, icon ("wechatpay" or "alipay") and payment type.
 */
public class ListPay {
    private String pay_name;
    private String ico;
    private String paytype;

    public String getPay_name() {
        return pay_name;
    }

    public String getIco() {
        return ico;
    }

    public String getPaytype() {
        return paytype;
    }
}
