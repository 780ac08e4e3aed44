package com.wx.platform.model;

/**
 * Result wrapper holding a status code and data
 */
public class WXResult<T> {
	private T data;
	private int reslut;

	public T getData() {
		return data;
	}

	public int getReslut() {
		return reslut;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setReslut(int reslut) {
		this.reslut = reslut;
	}
}
