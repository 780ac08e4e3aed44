package com.obdanix.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 针对Application 的生命周期回调接口
 * Application 生命周期包含：AttachBaseContext、Create、Configuration、Terminate
 *
 */

public interface XyApplicationListener {

    /**
     * 在App 的AttachBaseContext中回调
     */
    void onProxyAttachBaseContext(Context context);

    /**
     * 在App的 onCreate中回调
     */
    void onProxyCreate();

    /**
     * 在app 的 onConfigurationChanged中回调
     */
    void onProxyConfigurationChanged(Configuration newConfig);

    /**
     * 在app 的 onTerminate 中回调
     */
    void onProxyTerminate();

}
