/*
 * Bundles the details of one purchase request as strings: order number, role, server, amount,
 * product name, extra info and item id. It implements Serializable, so it can go through Java
 * serialization. Every getter returns its field unchanged except getProductName, which substitutes
 * a placeholder.
 */
package com.wx.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PayInfo implements Serializable {

    /**
     * These fields have package access, so other classes in com.wx.sdk.model can read and write
     * them directly without the accessors.
     */
    String order;// 订单号
    String roleid;// 角色id
    String rolename;// 角色名字
    String serverid;// 服务器id
    /**
     * money is kept as a String, and no parsing or range check happens here.
     */
    String money;//充值金额
    String productName;// 产品名字
    String extraInfo;// 扩展字段
    String waresid; //道具ID

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder() {
        return order;
    }

    public String getProductName() {
        // TextUtils.isEmpty is true for both null and an empty string, so either case returns the
        // fixed text ProductName is null.
        if (TextUtils.isEmpty(productName)) {
            return "ProductName is null";
        }
        return productName;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public String getWaresid() {
        return waresid;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setWaresid(String waresid) {
        this.waresid = waresid;
    }

    @Override
    public String toString() {
        // Reads the raw productName field, so an unset name prints as null here rather than as the
        // placeholder.
        return "PayInfo [order=" + order + ", roleid=" + roleid + ", rolename=" + rolename + ", serverid=" + serverid + ", money=" + money + ", productName=" + productName + ", extraInfo=" + extraInfo + ", waresid=" + waresid + "]";
    }

}
