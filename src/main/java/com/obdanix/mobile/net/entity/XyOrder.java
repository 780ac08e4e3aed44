package com.obdanix.mobile.net.entity;

import java.util.List;

/**
 * An SDK order: payType 1 pays through the channel, otherwise through the web cashier's pay_channel list.
 */
public class XyOrder {
    private String orderid;
    private String ext;
    private int payType;
    private List<ListPay> pay_channel;

    public String getOrderid() {
        return orderid;
    }

    public String getExt() {
        return ext;
    }

    public int getPayType() {
        return payType;
    }

    public List<ListPay> getPay_channel() {
        return pay_channel;
    }
}
