/*
 * Receives the outcome of a request: the response, or the exception that ended it.
 */
package com.wx.common.http;

/**
 * 请求结果回调 (在主线程)
 */
public interface HttpCallBack {
    void onComplete(Response response);

    void onError(Exception e);
}
