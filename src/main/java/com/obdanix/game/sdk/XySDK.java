/*
 * Process-wide hub that ties the plugins, listeners and lifecycle together. When the Application
 * attaches, it loads the SDK params, mark params and meta-data, and builds the proxy
 * XyApplicationListeners named in the meta-data; those proxies then receive create, configuration
 * and terminate events. init(Activity) stores the current Activity and initialises the push, user,
 * pay and share plugins. The host Activity's lifecycle calls are passed on to the registered
 * XyActivityCallbacks. A login response goes to every XySDKListener and, when XyConnectSDK reports
 * status 2, is also sent for server auth; the auth outcome updates the stored user and is reported
 * through onAuthResult and onResult.
 */
package com.obdanix.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obdanix.game.sdk.net.XyProxyImplApi;
import com.obdanix.game.sdk.plugin.XiyuPay;
import com.obdanix.game.sdk.plugin.XiyuPush;
import com.obdanix.game.sdk.plugin.XiyuShare;
import com.obdanix.game.sdk.plugin.XiyuUser;
import com.obdanix.game.sdk.verify.XyToken;
import com.obdanix.game.sdk.verify.XyTokenBean;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.entity.InitBean;
import com.obdanix.mobile.platform.XyConnectSDK;
import com.obdanix.mobile.utils.XyGetAccountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 融合SDK中心类，所有的管理接口都是此类
 */

public class XySDK {

    // meta-data 中 application 代理对象列表的键
    private static final String APP_PROXY_NAME = "XY_APPLICATION_PROXY_NAME";

    // 默认包名，用于补全以 . 开头的类名
    private static final String DEFAULT_PKG_NAME = "com.obdanix.mobile";
    /**
     * Created lazily by getInstance with no locking, so the first call decides the single
     * instance.
     */
    private static XySDK instance;
    // 保存当前Activity的引用
    private Activity context;
    // 应用开发信息
    private XySDKParams developInfo;
    // 渠道标记信息
    private XyMarkParams MarkInfo;
    // 当前XySDK内部Android用户ID
    private String sdkUserID = null;
    // 当前XySDK内部用户名
    private String sdkUserName = null;
    //当前XyToken对象
    private XyToken tokenData = null;
    // 用于切换到主线程执行
    private Handler mainThreadHandler;
    // XySDK的消息回调
    private List<XySDKListener> listeners;
    // activity的消息回调
    private List<XyActivityCallback> activityCallbacks;
    // xyapplication 消息回调
    private List<XyApplicationListener> applicationListeners;
    // Android程序启动后只会产生一个Application的实例
    private Application application;

    /**
     * Stored by setInitData and returned by getInitData; no other method here reads it.
     */
    private InitBean data;
    /**
     * Meta-data bundle from XyPluginFactory. It stays null until xyOnAppAttachBaseContext runs and
     * supplies the list of proxy class names.
     */
    private Bundle metaData;

    private XySDK() {
        // Bound to the main looper, so runOnMainThread can hand work to the UI thread from any
        // thread.
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<XySDKListener>();
        activityCallbacks = new ArrayList<XyActivityCallback>(1);
        applicationListeners = new ArrayList<XyApplicationListener>(2);
    }

    /**
     * Sends the login response to XyProxyImplApi.xyAuth. The callback reports failure, a non-200
     * code, an existing user or a new user to the listeners through onResult.
     */
    private void auth(String loginInfo) {
        XyProxyImplApi.xyAuth(loginInfo, new XyHttpCallback<XyTokenBean>() {

            @Override
            public void onFailed(String errorLogs) {
                // A network failure and a non-200 code both end in onResult(5, null).
                getInstance().onResult(5, null);
            }

            @Override
            public void onSuccess(XyTokenBean data) {
                // Inside this callback, data is the XyTokenBean argument, not the InitBean field
                // of XySDK. With code 200 the token is stored first, so listeners get onAuthResult
                // before any onResult.
                if (data.code == 200) {
                    onAuthResult(data.data);
                    // Example: a new user with ID 1024 gives onResult(39, "1024"), and the
                    // username and password are saved through the Activity from getContext, which
                    // init or setContext must have set. An existing user gives onResult(4,
                    // "1024").
                    if (data.getData().getIs_newuser() == 1) {
                        getInstance().onResult(39, data.getData().getUserID() + "");
                        // 存储登录信息
                        XyGetAccountUtil.saveLoginInfo(getContext(), data.getData().getUsername(), data.getData().getPassword());
                    } else {
                        getInstance().onResult(4, data.getData().getUserID() + "");
                    }

                } else {
                    getInstance().onResult(5, null);
                }

            }

        });
    }

    public static XySDK getInstance() {
        if (instance == null) {
            instance = new XySDK();
        }
        return instance;
    }

    /**
     * Creates a proxy through its public no-argument constructor. A name starting with "." gets
     * DEFAULT_PKG_NAME prepended, so ".Foo" becomes "com.obdanix.mobile.Foo". Returns null for an
     * empty name, a missing class or a class that cannot be instantiated.
     */
    private XyApplicationListener newApplicationInstance(Application app, String className) {
        XyApplicationListener listener = null;

        if (className != null && !XySDKTools.isNullOrEmpty(className)) {
            String clzName = className;
            if (clzName.startsWith(".")) {
                clzName = DEFAULT_PKG_NAME + className;
            }
            try {
                Class<?> clz = Class.forName(clzName);
                // A class that does not implement XyApplicationListener fails this cast with a
                // ClassCastException, which is not caught here and leaves
                // xyOnAppAttachBaseContext.
                listener = (XyApplicationListener) clz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The caller treats null as "skip", so one bad name drops only that proxy and does not
        // stop the others.
        return listener;
    }

    // 认证成功后保存用户信息并通知监听者
    private void onAuthResult(XyToken tokenData) {
        // The user fields are set before the listeners run, so a listener that calls getSDKUserID,
        // getUserName or getXYToken sees the new values.
        sdkUserID = String.valueOf(tokenData.getUserID());
        sdkUserName = tokenData.getUsername();
        this.tokenData = tokenData;

        for (XySDKListener mXySDKListener : listeners) {
            mXySDKListener.onAuthResult(tokenData);
        }
    }

    // 获取 Android 应用的全局变量，但是在 Xy中应尽量少用
    public Application getApplication() {
        return application;
    }

    /**
     * 获取认证的URL
     */
    public String getAuthURL() {
        // Null before xyOnAppAttachBaseContext loads developInfo, and null when XY_AUTH_URL is
        // absent; isAuth reports exactly this.
        if (developInfo != null && developInfo.contains("XY_AUTH_URL")) {
            return developInfo.getString("XY_AUTH_URL");
        }
        return null;
    }

    public Bundle getBundle() {
        return metaData;
    }

    public Activity getContext() {
        return context;
    }

    public int getCurrChannel() {
        if (developInfo != null && developInfo.contains("XY_Channel")) {
            // Parsed on each call. Gives 0 when the params or the key are absent, and throws
            // NumberFormatException when the value is not an integer.
            return developInfo.getInt("XY_Channel");
        }
        return 0;
    }

    public InitBean getInitData() {
        return data;
    }

    public String getMarkID() {
        // Falls back to "official" when there are no mark params or no ad_mark entry.
        if (MarkInfo != null && MarkInfo.contains("ad_mark")) {
            return MarkInfo.getString("ad_mark");
        }
        return "official";
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    /**
     * Gives an empty string, not null, when the params or the key are missing; getSubChannel
     * follows the same rule.
     */
    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("XY_SDK_VERSION_CODE")) {
            return developInfo.getString("XY_SDK_VERSION_CODE");
        }
        return "";
    }

    public XySDKParams getSdkParams() {
        return developInfo;
    }

    public String getSubChannel() {
        if (developInfo != null && developInfo.contains("XY_Sub_Channel")) {
            return developInfo.getString("XY_Sub_Channel");
        }
        return "";
    }

    public String getUserName() {
        return sdkUserName;
    }

    public XyToken getXYToken() {
        return tokenData;
    }

    /**
     * Stores the Activity that later calls, such as the credential save in auth, rely on. It then
     * initialises the push, user, pay and share plugins in that order; if one throws, the plugins
     * after it are skipped and the exception goes no further.
     */
    public void init(Activity activity) {
        context = activity;
        try {
            if (isUseAnalytics()) {
            }
            XiyuPush.getInstance().init();
            XiyuUser.getInstance().init();
            XiyuPay.getInstance().init();
            XiyuShare.getInstance().init();
        } catch (Exception e) {

        }
    }

    public boolean isAuth() {
        return getAuthURL() != null;
    }

    public boolean isUseAnalytics() {
        if (developInfo != null && developInfo.contains("XY_ANALYTICS")) {
            // Only a value equal to "true", ignoring case, turns analytics on: "TRUE" does, "1" or
            // "yes" does not.
            return "true".equalsIgnoreCase(developInfo.getString("XY_ANALYTICS"));
        }
        return false;
    }

    /**
     * Like the other Activity forwarders below, passes the event unchanged to every registered
     * callback, in the order setActivityCallback added them. No method in this class calls these
     * forwarders, so the host Activity's matching methods must call them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onCreate();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onDestroy();
            }
        }
    }

    public void onLoginResult(String loginInfo) {
        // Listeners get the raw login response first. The same string goes on to auth only when
        // XyConnectSDK's status is 2, and the auth result then comes back through onAuthResult and
        // onResult.
        for (XySDKListener mXySDKListener : listeners) {
            mXySDKListener.onLoginResult(loginInfo);
        }
        // 捆绑 login 和 auth
        if (XyConnectSDK.getInstance().getStatus() == 2)
        {
            auth(loginInfo);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onPause();
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onRestart();
            }
        }
    }

    /**
     * The shared result channel; auth uses it with code 4 for an existing user, 39 for a new user
     * and 5 for a failure.
     */
    public void onResult(int code, String msg) {
        for (XySDKListener mXySDKListener : listeners) {
            mXySDKListener.onResult(code, msg);
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onResume();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onStart();
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onStop();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (XyActivityCallback mActivityCallback : activityCallbacks) {
                mActivityCallback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Always posts, even when called on the main thread, so the runnable runs on a later pass of
     * the loop rather than inline.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    // 设置 XYSDK 的 Activity 回调
    public void setActivityCallback(XyActivityCallback activityCallback) {
        // Null, and a callback already in the list (compared with equals), are ignored, so
        // registering twice does not double every event.
        if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
            activityCallbacks.add(activityCallback);
        }
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setInitData(InitBean mInitData) {
        data = mInitData;

    }

    public void setSDKListener(XySDKListener listener) {
        // Same rule as setActivityCallback: null and duplicates are dropped, so each listener
        // receives each result once.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setUserNull() {
        // Clears only the token; sdkUserID and sdkUserName keep their last authenticated values.
        tokenData = null;
    }

    public void setXYToken(XyToken token) {
        tokenData = token;
    }

    public void xyOnAppAttachBaseContext(XyApplication application, Context base) {
        this.application = application;
        // Clearing first makes a repeated attach rebuild the proxy list instead of adding to it.
        applicationListeners.clear();

        // The params are loaded here, so every getter that reads developInfo, MarkInfo or metaData
        // returns its default or null until this method has run.
        developInfo = XyPluginFactory.getInstance().getSDKParams(base);
        MarkInfo = XyPluginFactory.getInstance().getMarkParams(base);
        metaData = XyPluginFactory.getInstance().getMetaData(base);
        XyApplicationListener applicationListener;
        // metaData must not be null here. The value lists the class names separated by commas, and
        // empty pieces are skipped.
        if (metaData.containsKey(APP_PROXY_NAME)) {
            for (String orig : metaData.getString(APP_PROXY_NAME).split(",")) {
                // Pieces are not trimmed: in "A, B" the second name is " B", Class.forName fails
                // on it, and that proxy is skipped.
                if (!TextUtils.isEmpty(orig)) {
                    Log.d("XySDK", ("add a new application listener:" + orig));
                    applicationListener = newApplicationInstance(application, orig);
                    if (applicationListener != null) {
                        // Each proxy is added before its attach callback runs. The proxies receive
                        // all later events in the order they are listed in the meta-data.
                        applicationListeners.add(applicationListener);
                        applicationListener.onProxyAttachBaseContext(base);
                    }
                }
            }

        }
    }

    public void xyOnAppConfigurationChanged(XyApplication app, Configuration newConfig) {
        for (XyApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void xyOnAppcreate(Application app) {
        this.application = app;
        // Only proxies created during attach receive onProxyCreate. XyApplication calls this from
        // onCreate, which Android runs after attachBaseContext.
        for (XyApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyCreate();
        }
    }

    public void xyOnTerminate() {
        for (XyApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyTerminate();
        }
    }
}
