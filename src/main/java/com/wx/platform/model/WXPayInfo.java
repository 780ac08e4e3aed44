/*
 * A mutable bean for one payment request: product, role, server, order id, callback URL, extra
 * data, goods count, ratio and price. Unset strings stay null and unset ints stay 0.
 * IChannel.payHandler keeps the request it opened and recognises it later both by object identity
 * and by matching orderId, so the same object should live through one payment.
 */
package com.wx.platform.model;

/**
 * 支付信息, 价格单位为分
 */
public class WXPayInfo {
	private String productId;
	private String productName;
	private String productDesc;
	private int ratio;
	/**
	 * IChannel.payHandler compares this with the order number it is given. A different value makes
	 * the call a success report for that order.
	 */
	private String orderId;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	private int goodsCount;
	private String notifyUrl;
	private String extraInfo;
	/**
	 * The price is in fen. For example, 648.00 is stored as 64800. An int tops out at 2147483647
	 * fen, which is 21474836.47.
	 */
	private int price;

	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public int getRatio() {
		return ratio;
	}
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public int getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	/**
	 * @return 价格, 单位分
	 */
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}

	@Override
	public String toString() {
		// Every field is printed, and null strings appear as "null" through string concatenation.
		return "WXPayInfo{productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
				+ ", ratio=" + ratio + ", orderId=" + orderId + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
				+ ", goodsCount=" + goodsCount + ", notifyUrl=" + notifyUrl + ", extraInfo=" + extraInfo
				+ ", price=" + price + "}";
	}
}
