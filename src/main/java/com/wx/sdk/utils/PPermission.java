package com.wx.sdk.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives the host's activity and permission results for the SDK; the SDK asks for no
 * permission of its own, so there is nothing to hand them on to.
 */
public class PPermission {

    private static PPermission instance;

    public static synchronized PPermission getInstance() {
        if (instance == null) {
            instance = new PPermission();
        }
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d("PPermission", "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("PPermission", "onRequestPermissionsResult " + requestCode);
    }
}
