/*
 * Mutable bean carrying a role's identity, zone, balance and timing details as strings, plus an
 * int type id. `SdkController.submitRoleData` switches on that id to decide which reporting path
 * the object takes.
 */
package com.wx.platform.model;

/**
 * Role data reported to the SDKs
 *
 */
public class SubmitData {
	/**
	 * These three values are matched by the switch in `SdkController.submitRoleData`. `typeId`
	 * defaults to 0, so an object whose type is never set is handled as ENTER_SERVER.
	 */
	public static final int TYPEID_ENTER_SERVER = 0;
	public static final int TYPEID_CREATE_ROLE = 1;
	public static final int TYPEID_LEVELUP = 2;

	private String roleId;
	private String roleName;

	private String roleLevel;
	private String zoneId;
	private String zoneName;
	private String balance;
	private String vip;
	private String partyName;
	private String createRoleTime;
	private String onLineTime;
	/**
	 * On role creation, a null or empty value here is sent to push as the user id "0".
	 */
	private String sdkUid;
	private String sdkName;
	private int typeId;// one of the TYPEID_ constants

	public String getBalance() {
		return balance;
	}
	public String getCreateRoleTime() {
		return createRoleTime;
	}
	public String getOnLineTime() {
		return onLineTime;
	}
	public String getPartyName() {
		return partyName;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public String getRoleName() {
		return roleName;
	}
	public String getSdkName() {
		return sdkName;
	}
	public String getSdkUid() {
		return sdkUid;
	}
	public int getTypeId() {
		return typeId;
	}
	public String getVip() {
		return vip;
	}
	public String getZoneId() {
		return zoneId;
	}
	public String getZoneName() {
		return zoneName;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}
	public void setOnLineTime(String onLineTime) {
		this.onLineTime = onLineTime;
	}
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setSdkName(String sdkName) {
		this.sdkName = sdkName;
	}
	public void setSdkUid(String sdkUid) {
		this.sdkUid = sdkUid;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	@Override
	public String toString() {
		// Includes every field. Null fields print as "null", and `onLineTime` appears near the end
		// rather than in declaration order.
		return "SubmitData [roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", zoneId=" + zoneId
				+ ", zoneName=" + zoneName + ", balance=" + balance + ", vip="
				+ vip + ", partyName=" + partyName + ", createRoleTime="
				+ createRoleTime + ", sdkUid=" + sdkUid + ", sdkName="
				+ sdkName + ", onLineTime=" + onLineTime + ", typeId="
				+ typeId + "]";
	}
}
