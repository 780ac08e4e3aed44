/*
 * Application subclass that forwards the attach, configuration-change, create and terminate events
 * to the OnlySDK singleton, but only in the app's main process. Each override first calls the
 * superclass and then checks isMainProcess. That check compares the package name with the name of
 * the running process whose pid matches this one. Secondary processes skip the SDK hooks, so the
 * SDK is not set up again there, and onCreate logs that it skipped.
 */
package com.zallazo.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import com.zallazo.sdk.log.Log;
import com.wx.platform.WXApplication;

public class OnlyApplication extends WXApplication {
    /**
     * Looks up this process's name by scanning the running processes for the current pid. It
     * returns an empty string when no entry matches, and an empty name never equals a package
     * name.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * A process counts as main only when its name equals the package name exactly. For example, a
     * process named "pkg:push" in package "pkg" is not main.
     */
    private boolean isMainProcess(Context baseContext) {
        try {
            String packageName = baseContext.getPackageName();
            String name = getCurrentProcessName(baseContext);
            return packageName.equals(name);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (isMainProcess(base)) {
            OnlySDK.getInstance().onAppAttachBaseContext(this, base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMainProcess(this)) {
            OnlySDK.getInstance().onAppConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess(this)) {
            OnlySDK.getInstance().onAppCreate(this);
        } else {
            Log.d("OnlySDK", "application oncreate called in sub process. do not init again...");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (isMainProcess(this)) {
            OnlySDK.getInstance().onTerminate();
        }
    }
}
