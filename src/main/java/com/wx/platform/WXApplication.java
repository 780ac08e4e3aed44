/*
 * Before any activity starts, the channel's IApplication proxy is created by reflection in
 * attachBaseContext and receives the base context. If loading fails, the error is logged and the
 * proxy stays null, and every later forward is skipped. onCreate loads the platform config, then
 * initialises SdkController, and only then calls the proxy's onCreate. Configuration changes are
 * forwarded to the proxy as well.
 */
package com.wx.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wx.common.tools.LogTools;
import com.wx.platform.abs.IApplication;
import com.wx.platform.control.SdkController;
import com.wx.platform.control.WXControlCenter;

/**
 * 平台Application: 在任何activity之前加载配置, 并驱动渠道的Application代理
 */
public class WXApplication extends Application {

    /**
     * 渠道的Application代理类
     */
    private static final String CHANNEL_APPLICATION = "com.wx.channel.ChannelApplication";

    private IApplication channelApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // newInstance needs a no-argument constructor. A class that does not implement
            // IApplication throws ClassCastException, and the generic catch below handles it like
            // a missing class.
            channelApplication = (IApplication) Class.forName(CHANNEL_APPLICATION).newInstance();
            channelApplication.attachBaseContext(base);
        } catch (Exception e) {
            LogTools.e("WXApplication", "channel application not loaded: " + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The config is loaded before SdkController and the channel proxy start. This keeps that
        // order for every launch.
        WXControlCenter.getInstance().initConfig(this);
        SdkController.getInstance().init(this);
        if (null != channelApplication) {
            channelApplication.onCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != channelApplication) {
            channelApplication.onConfigurationChanged(newConfig);
        }
    }
}
