package com.obdanix.mobile.utils;

import android.content.Context;

/**
 * Loader for the pay icons; holds the application context.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
