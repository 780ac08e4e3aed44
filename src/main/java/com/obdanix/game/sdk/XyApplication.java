/*
 * Application subclass that drives XySDK through the app lifecycle. Android calls
 * attachBaseContext before onCreate, so XySDK loads its params and builds its proxy listeners
 * first. Creation, configuration changes and termination are then forwarded to those proxies.
 */
package com.obdanix.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.obdanix.mobile.log.CrashHandler;
import com.obdanix.mobile.toutiao.ToutiaoSDK;

public class XyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        XySDK.getInstance().xyOnAppcreate(this);
        // 初始化崩溃收集
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());


        // That SDK is initialised here only below API level 23; from level 23 up, this class never
        // calls it.
        if (Build.VERSION.SDK_INT<23){
            ToutiaoSDK.getInstance().initSDK(this);
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // A failure in JLibrary.InitEntry is only printed, so XySDK still receives its attach
        // call.
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }

        XySDK.getInstance().xyOnAppAttachBaseContext(this, base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        XySDK.getInstance().xyOnAppConfigurationChanged(this, newConfig);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 通知融合SDK
        XySDK.getInstance().xyOnTerminate();
    }
}
