/*
 * Checks runtime permissions and asks the system only for the ones that are missing. It keeps one
 * pending callback between the request and the answer. The activity must pass the system's answer
 * to onRequestPermissionsResult, which reports either all granted or not and then clears the
 * pending callback.
 */
package com.obdanix.mobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the missing ones and reports all granted (passPermissons) or not
 * (forbitPermissons). The activity hands the system's answer to onRequestPermissionsResult.
 */
public class PermissionsUtils {
    /**
     * Lets onRequestPermissionsResult tell its own answers apart from other requests of the same
     * activity.
     */
    private static final int REQUEST_CODE = 0x5859;
    private static PermissionsUtils instance;
    /**
     * Only one request can be pending; a second request made before the answer replaces the first
     * callback, and the first is then never called.
     */
    private IPermissionsResult permissionsResult;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    /**
     * True when at least one permission in the list is not yet granted.
     */
    public boolean lacksPermissions(Activity activity, String[] permissions) {
        return !missing(activity, permissions).isEmpty();
    }

    private List<String> missing(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> list = missing(activity, permissions);
        // Nothing is missing: the callback runs at once and no dialog is shown.
        if (list.isEmpty()) {
            result.passPermissons();
            return;
        }
        permissionsResult = result;
        ActivityCompat.requestPermissions(activity, list.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other request codes, or answers with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        IPermissionsResult result = permissionsResult;
        // Cleared before the callback runs, so a repeated answer cannot report twice.
        permissionsResult = null;
        // An empty result, as when the request is interrupted, counts as not granted; otherwise a
        // single denial is enough to report forbitPermissons.
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            result.passPermissons();
        } else {
            result.forbitPermissons();
        }
    }
}
