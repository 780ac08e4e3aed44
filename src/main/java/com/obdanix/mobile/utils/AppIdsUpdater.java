package com.obdanix.mobile.utils;

/**
 * Called with three id strings on success, or an int code on failure.
 */
public interface AppIdsUpdater { void OnIdsAvalid(String arg1, String arg2, String arg3);

    void onFailed(int arg1);
}
