/*
 * Wraps android.util.Log at debug, error and info levels, all gated by the mutable static isDebug
 * flag; a null message logs as "null".
 */
package com.wx.sdk.utils;

import android.util.Log;

public class LogUtils {

    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }
}
