/*
 * Holds a reply with a bind value kept as a String, a msg text and an Infant block. bind and msg
 * are public fields and also have accessors.
 */
package com.wx.sdk.model;

/**
 * Http请求返回结果
 *
 */
public class Message {

	public String bind;
	public String msg;
	private Infant infant;

	public String getBind() {
		return bind;
	}

	public Infant getInfant() {
		return infant;
	}

	public String getMsg() {
		return msg;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public void setInfant(Infant infant) {
		this.infant = infant;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
