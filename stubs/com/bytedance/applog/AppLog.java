/*
 * Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog, not served here). Nothing is sent
 * anywhere: events go to the configured ILogger, if any, once init has run.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init " + initConfig.appId + " channel " + initConfig.channel);
    }

    public static void onResume(Activity activity) {
        log("resume " + activity);
    }

    public static void onPause(Activity activity) {
        log("pause " + activity);
    }

    static void log(String msg) {
        if (config != null && config.logger != null) {
            config.logger.log("applog: " + msg, null);
        }
    }
}
