/*
 * Holds the outcome of a payment request: an order id, an integer pay_status, a pay_url and a
 * status_name, with plain accessors. pay_status reads 0 until set and the strings read null.
 * Nothing here ties the status code to its name.
 */
package com.wx.sdk.model;

public class PayResult {

    private String order_id;
    private int pay_status;
    private String pay_url;
    private String status_name;

    public String getOrder_id() {
        return order_id;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
