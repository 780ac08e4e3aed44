/*
 * A process-wide singleton that sits between the game, the plug-ins and the activity. Parameters
 * come from the assets properties file, loaded in onAppAttachBaseContext or, failing that, in
 * init. init then stores the activity and creates the user and pay plug-ins from the class names
 * in those parameters. Game calls go to the plug-ins, plug-in results go to the game's listener,
 * and the activity lifecycle fans out to the registered callbacks. Each forward is skipped when
 * its target is null.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zallazo.sdk.log.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 聚合SDK核心: 保存游戏的Activity与参数, 加载用户/支付插件, 分发Activity生命周期, 把插件的结果交给游戏
 */
public class OnlySDK {

    /**
     * 参数文件 (assets), 含 gameName 与插件类名 user_plugin / pay_plugin
     */
    public static final String PARAMS_FILE = "only_sdk.properties";

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static OnlySDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private IUser user;
    private IPay pay;
    private OnlySDKListener listener;
    /**
     * Callbacks are kept in registration order; setActivityCallback rejects duplicates by equals.
     */
    private final List<ActivityCallback> activityCallbacks = new ArrayList<ActivityCallback>(1);

    private OnlySDK() {
    }

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static OnlySDK getInstance() {
        if (instance == null) {
            instance = new OnlySDK();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Loading here gives the parameters before any activity exists, so init later skips its own
     * load.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        this.sdkParams = loadParams(base);
    }

    public void onAppCreate(Application app) {
        Log.d("OnlySDK", "application oncreate");
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        Log.d("OnlySDK", "application configuration changed");
    }

    public void onTerminate() {
        Log.d("OnlySDK", "application terminate");
    }

    private SDKParams loadParams(Context context) {
        Properties properties = new Properties();
        try {
            // A missing file is only logged, and SDKParams then wraps empty properties, so every
            // key reads null and no plug-in loads.
            InputStream in = context.getAssets().open(PARAMS_FILE);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            Log.d("OnlySDK", "no " + PARAMS_FILE + ": " + e);
        }
        return new SDKParams(properties);
    }

    /**
     * 游戏主Activity创建时调用 (在 onCreate 之前): 保存Activity, 创建用户与支付插件
     */
    public void init(Activity activity) {
        this.context = activity;
        // Parameters and each plug-in are created only once, so a later init call, e.g. from a
        // recreated activity, just replaces the stored activity.
        if (sdkParams == null) {
            sdkParams = loadParams(activity);
        }
        if (user == null) {
            // A name that is absent, empty or not loadable leaves the plug-in null, so the
            // matching game calls below do nothing; a loaded class must implement IUser, or this
            // cast throws.
            user = (IUser) newPlugin(sdkParams.getString("user_plugin"));
        }
        if (pay == null) {
            pay = (IPay) newPlugin(sdkParams.getString("pay_plugin"));
        }
    }

    private Object newPlugin(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; any reflection failure is logged and gives
            // null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.d("OnlySDK", "plugin " + className + " not loaded: " + e);
            return null;
        }
    }

    public void setSDKListener(OnlySDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallback callback) {
        // A null callback, or one already registered, is ignored, so registering again in every
        // init still leaves one entry.
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    // ---- results from the plug-ins, handed to the game

    public void onResult(int code, String msg) {
        // With no listener set, plug-in results are dropped.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    // ---- game calls, forwarded to the plug-ins

    public void login() {
        // Before init, or with no user plug-in, login does nothing and reports nothing to the
        // game.
        if (user != null) {
            user.login();
        }
    }

    public void logout() {
        if (user != null) {
            user.logout();
        }
    }

    public void exit() {
        if (user != null) {
            user.exit();
        }
    }

    public void submitExtraData(UserExtraData data) {
        if (user != null) {
            user.submitExtraData(data);
        }
    }

    public void pay(PayParams params) {
        if (pay != null) {
            pay.pay(params);
        }
    }

    // ---- the game's activity lifecycle, dispatched to the callbacks

    public void onCreate() {
        // Runs the callbacks in registration order; registering a callback from inside one during
        // this loop would make the iteration throw ConcurrentModificationException.
        for (ActivityCallback callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onBackPressed() {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }
}
