/*
 * A mutable bean that the game fills and passes to OnlySDK.pay, which hands it on to the pay
 * plug-in. Each field is null or 0 until set, and nothing here validates the values.
 */
package com.zallazo.sdk;

/**
 * 支付参数, 价格单位为分
 */
public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    private int ratio;
    private String orderID;
    private String roleId;
    private String roleName;
    /**
     * The server id is a String here, while UserExtraData holds it as an int, so a game that sends
     * both must convert it.
     */
    private String serverId;
    private String serverName;
    private String payNotifyUrl;
    /**
     * Given in the smallest currency unit per the class doc; an int caps it at 2147483647.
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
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

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public int getPrice() {
        return price;
    }

    /**
     * No range check is made, so a zero or negative price is stored as given.
     */
    public void setPrice(int price) {
        this.price = price;
    }
}
