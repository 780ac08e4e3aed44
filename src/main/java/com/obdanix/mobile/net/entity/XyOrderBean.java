package com.obdanix.mobile.net.entity;

/**
 * Reply of an order request: 200 with the order, 400 when the ID card must be bound first.
 */
public class XyOrderBean extends BaseResponse<XyOrder> {
}
