package com.wx.sdk.callback;

import com.wx.sdk.model.HttpStatus;

import okhttp3.Request;

/**
 * Steps of one ApiClient request: onRequestBefore, then onSuccess / onFailure / onError, then onComplete.
 */
public abstract class PHttpCallback<T> {

    public void onRequestBefore() {
    }

    public void onComplete() {
    }

    public void onError(Request request, Exception e) {
    }

    public void onFailure(HttpStatus status) {
    }

    public abstract void onSuccess(T t);
}
