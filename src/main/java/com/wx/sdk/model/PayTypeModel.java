package com.wx.sdk.model;

import java.util.List;

/** An order created by the SDK server with the pay types it offers. */
public class PayTypeModel {
    public String order_id;
    public List<PayDetail> pay_detail;

    public static class PayDetail {
        public String pay_type;
        public String desc;
    }
}
