package com.obdanix.mobile.net;

/**
 * Reply of one XyHttpUtil request, delivered on the main thread. Implement it directly with a concrete
 * type (new XyHttpCallback<InitBean>() {...}): XyHttpUtil reads T from the generic interface.
 */
public interface XyHttpCallback<T> {

    void onSuccess(T data);

    void onFailed(String msg);
}
