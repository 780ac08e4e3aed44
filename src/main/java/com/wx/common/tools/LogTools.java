/*
 * Writes error-level log lines. String.valueOf turns a null message into "null".
 */
package com.wx.common.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class LogTools {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
