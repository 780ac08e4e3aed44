package com.wx.sdk.base;

import java.lang.ref.WeakReference;

/**
 * A presenter holds its view weakly; loadView() is null once the page has detached it.
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V loadView() {
        return viewRef == null ? null : viewRef.get();
    }
}
