/*
 * Holds the fuller login record: the UserEntity fields plus remind, ismobile and idcard.
 * ServerData.getUserInfo fills it in, and getUserEntity turns it back into a UserEntity by copying
 * the shared fields. Each of these calls produces a new, independent object.
 */
package com.wx.sdk.model;

public class UserInfo {
	private String uid;
	private String account;
	private String istemp;
	private String sessionid;
	private String sessiontime;
	private String LastLoginTime;
	private String password;
	/**
	 * getUserEntity never copies id, so the entity it builds keeps id 0 whatever this value is.
	 */
	private int id;
	private boolean remind;
	private boolean ismobile;
	private String idcard;

	public String getAccount() {
		return account;
	}

	public int getId() {
		return id;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getIstemp() {
		return istemp;
	}

	public String getLastLoginTime() {
		return LastLoginTime;
	}

	public String getPassword() {
		return password;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getSessiontime() {
		return sessiontime;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Copies seven fields: account, uid, istemp, LastLoginTime, password, sessionid and
	 * sessiontime. id, remind, ismobile and idcard are dropped.
	 */
	public UserEntity getUserEntity() {
		UserEntity entity = new UserEntity();
		entity.setAccount(getAccount());
		entity.setUid(getUid());
		entity.setIstemp(getIstemp());
		entity.setLastLoginTime(getLastLoginTime());
		entity.setPassword(getPassword());
		entity.setSessionid(getSessionid());
		entity.setSessiontime(getSessiontime());
		return entity;
	}

	public boolean isIsmobile() {
		return ismobile;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setIsmobile(boolean ismobile) {
		this.ismobile = ismobile;
	}

	public void setIstemp(String istemp) {
		this.istemp = istemp;
	}

	public void setLastLoginTime(String lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setSessiontime(String sessiontime) {
		this.sessiontime = sessiontime;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Prints all eleven fields, quoting the strings and leaving ints and booleans bare. A null
		// string prints as null inside the quotes.
		return "UserInfo{" +
				"uid='" + uid + '\'' +
				", account='" + account + '\'' +
				", istemp='" + istemp + '\'' +
				", sessionid='" + sessionid + '\'' +
				", sessiontime='" + sessiontime + '\'' +
				", LastLoginTime='" + LastLoginTime + '\'' +
				", password='" + password + '\'' +
				", id=" + id +
				", remind=" + remind +
				", ismobile=" + ismobile +
				", idcard='" + idcard + '\'' +
				'}';
	}
}
