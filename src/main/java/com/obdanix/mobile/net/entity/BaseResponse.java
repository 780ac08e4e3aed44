package com.obdanix.mobile.net.entity;

/**
 * Every reply of the Xy server: {"code":200,"message":"...","data":...}. Replies name their text
 * "message" or "msg"; each getter falls back to the other.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    public String getMsg() {
        return msg != null ? msg : message;
    }

    public T getData() {
        return data;
    }
}
