/*
 * Hooks for the channel's application proxy. WXApplication calls each one from its own Application
 * callback of the same name.
 */
package com.wx.platform.abs;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道的Application代理, 由WXApplication驱动
 */
public interface IApplication {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onConfigurationChanged(Configuration newConfig);
}
