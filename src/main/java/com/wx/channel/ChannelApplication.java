/*
 * Connects the Xy SDK's application class to the platform's IApplication interface. Each callback
 * only calls the matching XyApplication method.
 */
package com.wx.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wx.platform.abs.IApplication;
import com.obdanix.game.sdk.XyApplication;

public class ChannelApplication extends XyApplication implements IApplication {

    @Override
    public void onCreate(Application application) {
        // The Application argument is not passed on; this instance's own no-argument onCreate runs
        // instead.
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
