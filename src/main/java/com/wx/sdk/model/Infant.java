/*
 * Holds five values, the ints ltime and ntime and the strings msg, nmsg and notice, exposed only
 * through getters and setters. Unset ints read as 0 and unset strings read as null.
 */
package com.wx.sdk.model;

public class Infant {
	private int ltime;
	private String msg;
	private String nmsg;
	private String notice;
	private int ntime;

	public int getLtime() {
		return ltime;
	}

	public String getMsg() {
		return msg;
	}

	public String getNmsg() {
		return nmsg;
	}

	public String getNotice() {
		return notice;
	}

	public int getNtime() {
		return ntime;
	}

	public void setLtime(int ltime) {
		this.ltime = ltime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNmsg(String nmsg) {
		this.nmsg = nmsg;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setNtime(int ntime) {
		this.ntime = ntime;
	}

}
