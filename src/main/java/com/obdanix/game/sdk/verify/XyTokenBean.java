package com.obdanix.game.sdk.verify;

/**
 * The auth reply: code 200 with the verified user in data.
 */
public class XyTokenBean {
	public int code;
	public String message;
	public XyToken data;

	public XyToken getData() {
		return data;
	}
}
