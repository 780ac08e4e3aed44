/*
 * Plain holder for a payment query result's description, pay type and order string, with getters
 * and setters and no checks.
 */
package com.wx.platform.model;

/**
 * 支付结果查询实体
 *
 */
public class PMDetail {
	private String desc;
	private String paytype;
	private String order;

	public String getDesc() {
		return desc;
	}
	public String getOrder() {
		return order;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

}
