/*
 * Holds a logged-in user's uid, session id and login data string; all three are set only by the
 * constructor and read back through getters.
 */
package com.wx.platform.model;

/**
 * 登录成功的用户
 */
public class WXUser {
	private String uid;
	private String sessionId;
	private String data;

	public WXUser(String uid, String sessionId, String data) {
		this.uid = uid;
		this.sessionId = sessionId;
		this.data = data;
	}

	public String getUid() {
		return uid;
	}
	public String getSessionId() {
		return sessionId;
	}
	/**
	 * @return 登录附加信息(json), 供游戏服务器校验
	 */
	public String getData() {
		return data;
	}
}
