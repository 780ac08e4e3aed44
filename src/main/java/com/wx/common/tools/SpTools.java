/*
 * A lazily created singleton over the wx_sdk_config preferences file. init must run before putAll.
 * Until it does, putAll logs "not init" and drops the whole map. putAll stages every entry in one
 * editor and applies them together, so other readers see the batch at once. The write to disk
 * finishes after the call returns.
 */
package com.wx.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 配置存储, 与账号sdk (com.wx.sdk.utils.SPutils) 共用同一个preferences文件
 */
public class SpTools {

    public static final String FILE_NAME = "wx_sdk_config";

    private static SpTools instance;
    private SharedPreferences preferences;

    private SpTools() {
    }

    public static SpTools getInstance() {
        if (null == instance) {
            synchronized (SpTools.class) {
                if (null == instance) {
                    instance = new SpTools();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Using the application context keeps the long-lived singleton from holding on to an
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putAll(Map<String, String> map) {
        if (null == preferences) {
            LogTools.e("SpTools", "not init");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply returns at once and writes to disk in the background. Unlike commit, it gives no
        // success result.
        editor.apply();
    }
}
