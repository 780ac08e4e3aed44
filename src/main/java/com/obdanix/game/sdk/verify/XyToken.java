/*
 * A login result bean. suc is false by default, and XyProxyImplApi sets it to true only for a 200
 * reply that carries data. The password and is_newuser fields have getters but no setters in this
 * class, so they are filled only when the reply is parsed.
 */
package com.obdanix.game.sdk.verify;

/**
 * 登录认证后的用户信息. suc tells whether the login was verified.
 */
public class XyToken {
	/**
	 * Tells a verified login from one where auth failed or returned nothing.
	 */
	private boolean suc;
	/**
	 * A numeric user id, unlike sdkUserID, which is a string.
	 */
	private long userID;
	private String username;
	private String password;
	private String token;
	private String sdkToken;
	private String sdkUserID;
	private String sdkUsername;
	private String extension;
	/**
	 * Read through getIs_newuser, with the underscore kept as in the field name.
	 */
	private int is_newuser;

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSdkToken() {
		return sdkToken;
	}

	public void setSdkToken(String sdkToken) {
		this.sdkToken = sdkToken;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public void setSdkUsername(String sdkUsername) {
		this.sdkUsername = sdkUsername;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getIs_newuser() {
		return is_newuser;
	}
}
