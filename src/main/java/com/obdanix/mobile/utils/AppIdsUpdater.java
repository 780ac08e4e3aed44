/*
 * Callback that receives three identifier strings on success, or an error code.
 */
package com.obdanix.mobile.utils;

public interface AppIdsUpdater { void OnIdsAvalid(String oaid, String vaid, String aaid);

    void onFailed(int errCode);
}
