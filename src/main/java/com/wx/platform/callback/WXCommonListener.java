/*
 * Success carries a T; in IChannel's login check, T is the session id String.
 */
package com.wx.platform.callback;

/**
 * 通用结果回调
 */
public interface WXCommonListener<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
