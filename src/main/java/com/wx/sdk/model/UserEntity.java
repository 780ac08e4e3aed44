/*
 * Holds the basic stored login record: uid, account, an istemp value as a string, session id and
 * time, last login time, password and an int id, all with plain accessors.
 * ServerData.getUserEntity and UserInfo.getUserEntity build it. WelcomeLoginPage reads account,
 * uid, password and sessionid from it to drive auto-login.
 */
package com.wx.sdk.model;

public class UserEntity {
    private String uid;
	private String account;
	private String istemp;
	private String sessionid;
	private String sessiontime;
	private String LastLoginTime;
	private String password;
	private int id;
	 
	
	public String getAccount() {
		return account;
	}

	public int getId() {
		return id;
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

	public void setAccount(String account) {
		this.account = account;
	}

	public void setId(int id) {
		this.id = id;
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
		// Lists all eight fields, password included, on one line. Null strings print as null.
		return "UserEntity [uid=" + uid + ", account=" + account + ", istemp=" + istemp + ", sessionid=" + sessionid + ", sessiontime=" + sessiontime + ", LastLoginTime=" + LastLoginTime + ", password=" + password + ", id=" + id + "]";
	}

	
}
