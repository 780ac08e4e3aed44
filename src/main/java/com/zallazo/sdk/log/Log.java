/*
 * Debug logging for OnlySDK; unlike LogUtils it has no switch, and a null message logs as "null".
 */
package com.zallazo.sdk.log;

/**
 * OnlySDK 日志
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
