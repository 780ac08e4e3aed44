package com.obdanix.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name. "_default_" stands for a key that holds nothing.
 */
public class Xysp {
    public static final String DEFAULT = "_default_";

    public static String GetString(Context context, String spFile, String key) {
        SharedPreferences sp = context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
        return sp.getString(key, DEFAULT);
    }

    /**
     * Writes at once; answers whether the write reached the disk.
     */
    public static boolean AddString(Context context, String spFile, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
        return sp.edit().putString(key, value).commit();
    }
}
