/*
 * Holds the user record returned when an account is created: credentials, session id, two bind
 * flags, channel identity fields, an idcard string and an Infant block. Most fields are public and
 * also have getters and setters, so callers may use either form. The fields idcard and infant are
 * private and can only be reached through their accessors.
 */
package com.wx.sdk.model;

public class CreateUser {
	public String uid;
	public String username;
	public String password;
	public String sessionid;
	/**
	 * The bind flags are false until set. Their getters are named isBind_open and
	 * isBind_open_force rather than getBind_open.
	 */
	public boolean bind_open;
	public boolean bind_open_force;
	public String channelUid;
	public String channelUserName;
	public String channelid;
	public String channelname;
	/**
	 * Only these two fields are private, and both are left out of toString.
	 */
	private String idcard;
	private Infant infant;
	
	public String getChannelUid() {
		return channelUid;
	}

	public String getChannelUserName() {
		return channelUserName;
	}

	public String getChannelid() {
		return channelid;
	}

	public String getChannelname() {
		return channelname;
	}
	

	public String getIdcard() {
		return idcard;
	}

	public Infant getInfant() {
		return infant;
	}

	public String getPassword() {
		return password;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public boolean isBind_open() {
		return bind_open;
	}

	public boolean isBind_open_force() {
		return bind_open_force;
	}

	public void setBind_open(boolean bind_open) {
		this.bind_open = bind_open;
	}

	public void setBind_open_force(boolean bind_open_force) {
		this.bind_open_force = bind_open_force;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	public void setChannelUserName(String channelUserName) {
		this.channelUserName = channelUserName;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setInfant(Infant infant) {
		this.infant = infant;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Includes every public field, password and sessionid among them, but leaves out idcard
		// and infant. Any null field prints as null.
		return "CreateUser{" +
				"uid='" + uid + '\'' +
				", username='" + username + '\'' +
				", password='" + password + '\'' +
				", sessionid='" + sessionid + '\'' +
				", bind_open=" + bind_open +
				", bind_open_force=" + bind_open_force +
				", channelUid='" + channelUid + '\'' +
				", channelUserName='" + channelUserName + '\'' +
				", channelid='" + channelid + '\'' +
				", channelname='" + channelname + '\'' +
				'}';
	}
}
