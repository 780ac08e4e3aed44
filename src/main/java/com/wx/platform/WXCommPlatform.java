/*
 * Serves as the single entry point a game calls: it forwards login, pay, share, role data and
 * Activity lifecycle events to WXControlCenter, and runs the startup sequence itself. Startup,
 * through onCreate or onLauncher, saves the activity and listener in shared fields and asks for
 * the phone-state permission when required. It then downloads a remote text file of server
 * addresses, named after the app's play800_aid setting. Parsed addresses go into the ServerConfig
 * statics and SpTools before a ready callback continues startup. Load failures raise a dialog
 * whose OK repeats the same entry call with those saved fields.
 */
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.wx.common.tools.SpTools;
import com.wx.platform.config.ConfigCallback;
import com.wx.platform.config.RemoteConfigLoader;
import com.wx.platform.config.ServerConfig;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.utils.PermissionManager;
import com.wx.platform.utils.WXHelper;
import com.wx.sdk.utils.PAlertManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中心总控类
 */
public class WXCommPlatform {

    /**
     * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static WXCommPlatform instance;


    /**
     * The activity passed to the latest onCreate or onLauncher call; the config loader and the
     * retry dialog both use it.
     */
    private Activity activity = null;
    /**
     * Set by onCreate and onLauncher. Load failures report through it, to the listener of the call
     * that started the load.
     */
    private WXInitListener initListener = null;
    /**
     * Whether the last load came from onLauncher, so the retry dialog repeats that call.
     */
    private boolean launcher = false;

    private WXCommPlatform() {

    }

    /**
     * Pressing OK reruns the call that started the failed load (onCreate or onLauncher) with the
     * saved activity and listener. Nothing happens if no listener was stored.
     */
    private void showNetworkErrorDialog(Activity activity) {
        // The dialog offers only an OK action, and callers report onInitFailure right after
        // showing it, so a listener may see a failure that a later retry turns into success.
        PAlertManager.showMessageOK(activity, "网络连接失败,请检查网络!",
                new PAlertManager.onClickListener() {

                    @Override
                    public void onClick() {
                        // 重试时使用当前保存的 activity 与监听器
                        if (initListener != null && WXCommPlatform.this.activity != null) {
                            // Both fields are read when OK is pressed, not when the dialog was
                            // shown, so an onCreate or onLauncher call in between changes which
                            // path and listener are retried.
                            if (launcher) {
                                onLauncher(WXCommPlatform.this.activity, initListener);
                            } else {
                                onCreate(WXCommPlatform.this.activity, initListener);
                            }
                        }
                    }
                });
    }

    /**
     * Always starts with the primary address, the "config_url" setting (default below). onFailure
     * falls back to the second address once, only from the default.
     */
    private void fetchUrlConfig(ReadyCallback callback) {
        fetchUrlConfigFrom(callback, WXHelper.getInstance().getString("config_url", "https://ks3-cn-shanghai.ksyun.com/aliyun/"));
    }

    private void fetchUrlConfigFrom(ReadyCallback callback, String baseUrl) {
        // The file name is the play800_aid setting plus ".txt" appended to the base address; for
        // example, an aid of 123 requests baseUrl + "123.txt".
        String configUrl = baseUrl
                + WXControlCenter.getInstance().getWxSetting().getString("play800_aid")
                + ".txt";
        if (!TextUtils.isEmpty(configUrl)) {
            // Loading is asynchronous; only onSuccess with a body that parses as shown reaches
            // callback.onReady, and every other outcome ends in a failure report.
            RemoteConfigLoader.load(activity, configUrl, new ConfigCallback() {
                @Override
                public void onSuccess(String content) {
                    try {
                        // Expects a top-level url_address object holding platform_url, rg_url,
                        // data_url and fcm_url; non-JSON content or a missing key throws
                        // JSONException before any assignment below, so the stored addresses
                        // change all together or not at all.
                        JSONObject urlJson = new JSONObject(content).getJSONObject("url_address");
                        String generalUrl = urlJson.getString("platform_url");
                        String rgUrl = urlJson.getString("rg_url");
                        String dataUrl = urlJson.getString("data_url");
                        String platformUrl = urlJson.getString("platform_url");
                        String fcmUrl = urlJson.getString("fcm_url");
                        // The config-package ServerConfig statics are set here, and the
                        // net-package class of the same simple name is written by its full name
                        // just after, because only the config one is imported.
                        ServerConfig.generalUrl = generalUrl;
                        ServerConfig.platformUrl = platformUrl;
                        ServerConfig.dataUrl = dataUrl;
                        ServerConfig.rgUrl = rgUrl;
                        com.wx.platform.net.ServerConfig.domain = platformUrl;
                        Map<String, String> configStr = new HashMap<String, String>();
                        configStr.put("platform_url", platformUrl);
                        configStr.put("general_url", generalUrl);
                        configStr.put("rg_url", rgUrl);
                        configStr.put("data_url", dataUrl);
                        configStr.put("fcm_url", fcmUrl);
                        // The addresses are copied into SpTools under these keys before onReady,
                        // so code run from the ready callback can already read them.
                        SpTools.getInstance().putAll(configStr);
                        // Continues the caller's next step: full control-center init for onCreate,
                        // or onInitSuccess for onLauncher.
                        callback.onReady();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNetworkErrorDialog(activity);
                        if (initListener != null) {
                            initListener.onInitFailure("当前网络连接失败");
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // 主地址失败时改用备用地址
                    if (baseUrl.equals("https://ks3-cn-shanghai.ksyun.com/aliyun/")) {
                        fetchUrlConfigFrom(callback, "https://ksyun.oss-cn-hangzhou.aliyuncs.com/");
                    } else {
                        showNetworkErrorDialog(activity);
                        if (initListener != null) {
                            initListener.onInitFailure("当前网络连接失败");
                        }
                    }
                }
            });
        } else {
            if (initListener != null) {
                initListener.onInitFailure("WXApplication config error");
            }
        }
    }

    /**
     * One-shot continuation that fetchUrlConfig runs after the addresses are stored; onCreate and
     * onLauncher each pass their own body.
     */
    private interface ReadyCallback {
        void onReady();
    }

    /**
     * 单例模式
     *
     */
    public static WXCommPlatform getInstance() {
        if (instance == null) {
            synchronized (WXCommPlatform.class) {
                // Checked again inside the lock so two threads that both passed the outer check
                // still create only one object.
                if (instance == null) {
                    instance = new WXCommPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * 给用户添加监听器
     */
    public void addAccountListener(WXAccountListener listener) {
        WXControlCenter.getInstance().addAccountListener(listener);
    }

    /**
     * 实名查询
     */
    public void authenticate(final WXAuthenticateCallListener listener) {
        WXControlCenter.getInstance().authenticate(listener);
    }

    /**
     * 用户绑定账号
     */
    public void bind(final WXBindCallListener listener) {
        WXControlCenter.getInstance().bind(listener);
    }

    /**
     * 退出游戏
     */
    public void exit(final Activity activity, WXExitListener listener) {
        WXControlCenter.getInstance().exit(activity, listener);
    }

    /**
     * 登录接口
     */
    public void login(final Activity activity, final WXLoginListener listener) {
        WXControlCenter.getInstance().login(activity, listener);
    }

    /**
     * 注销接口
     */
    public void logout(final Activity activity, WXLogoutListener listener) {
        WXControlCenter.getInstance().logout(activity, listener);
    }

    /**
     * onActivityResult
     */
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        // The same result goes to both handlers, the control center first and then
        // PermissionManager.
        WXControlCenter.getInstance().onActivityResult(activity, requestCode,
                resultCode, data);
        //调用游戏权限
        PermissionManager.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    /**
     * onConfigurationChanged
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        WXControlCenter.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * 初始化SDK相关数据
     *
     * @param activity 游戏入口
     * @param listener 初始化结果回调
     */
    public void onCreate(final Activity activity, final WXInitListener listener) {
        // The control center is initialised before it receives the activity; onLaunchCreate makes
        // the same pair of calls.
        WXControlCenter.getInstance().init();
        WXControlCenter.getInstance().onCreate(activity);
        // Saved before any asynchronous step so load failures and the retry dialog use this call's
        // activity and listener, and launcher=false makes a retry come back here.
        this.activity = activity;
        initListener = listener;
        launcher = false;
        WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
        // A permissions setting of exactly "0" on successfully loaded settings skips the
        // READ_PHONE_STATE request; any other value, or settings that failed to load, goes through
        // the request first.
        if (wxSetting.isSuccessful() && "0".equals(wxSetting.getString("permissions"))) {
            WXControlCenter.getInstance().onLaunchApp(activity);
            fetchUrlConfig(new ReadyCallback() {
                @Override
                public void onReady() {
                    // Full init waits until the server addresses are stored; a failed or abandoned
                    // load never reaches it.
                    WXControlCenter.getInstance().init(activity, listener);
                }
            });
        } else {
            //调用游戏权限
            PermissionManager.getInstance().requestPermissions(activity, new PermissionManager.PermissionCallback() {
                //被取消授权
                @Override
                public void onDenied() {
                    // A denial reports failure at once, with no retry dialog, so the game has to
                    // start the flow again itself.
                    if (listener != null) {
                        listener.onInitFailure("权限授权失败");
                    }
                }

                //已授权通过
                @Override
                public void onGranted() {
                    // The same two steps as the branch above, run only after the permission is
                    // granted.
                    WXControlCenter.getInstance().onLaunchApp(activity);
                    fetchUrlConfig(new ReadyCallback() {
                        @Override
                        public void onReady() {
                            WXControlCenter.getInstance().init(activity, listener);
                        }
                    });
                }
            }, "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy(Activity activity) {
        WXControlCenter.getInstance().onDestroy(activity);
    }

    /**
     * onLaunchCreate
     */
    public void onLaunchCreate(Activity activity) {
        // Unlike onCreate, nothing is saved in the activity, listener or launcher fields, so the
        // retry dialog is not affected.
        WXControlCenter.getInstance().init();
        WXControlCenter.getInstance().onLaunchCreate(activity);
    }

    /**
     * 启动游戏入口,执入游戏相关配置加载
     */
    public void onLauncher(Activity activity, final WXInitListener listener) {
        // Unlike onCreate, this always requests READ_PHONE_STATE.
        this.activity = activity;
        initListener = listener;
        launcher = true;
        // This path does not call init(), onLaunchApp or the full init(activity, listener);
        // success here means only that the permission was granted and the addresses were loaded.
        WXControlCenter.getInstance().onLauncher(activity);
        PermissionManager.getInstance().requestPermissions(activity, new PermissionManager.PermissionCallback() {
            //被取消授权
            @Override
            public void onDenied() {
                if (listener != null) {
                    listener.onInitFailure("权限授权失败");
                }
            }

            //已授权通过
            @Override
            public void onGranted() {
                fetchUrlConfig(new ReadyCallback() {
                    @Override
                    public void onReady() {
                        if (listener != null) {
                            // The listener is told of success only after the addresses are stored;
                            // WXSplashActivity moves on to launching the game from here.
                            listener.onInitSuccess();
                        }
                    }
                });
            }
        }, "android.permission.READ_PHONE_STATE");
    }

    /**
     * onNewIntent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        WXControlCenter.getInstance().onNewIntent(activity, intent);
    }

    /**
     * onPause
     */
    public void onPause(Activity activity) {
        WXControlCenter.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 调用游戏权限
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // PermissionManager sees the result before the control center does.
        WXControlCenter.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * onRestart
     */
    public void onRestart(Activity activity) {
        WXControlCenter.getInstance().onRestart(activity);
    }

    /**
     * onRestoreInstanceState
     */
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        WXControlCenter.getInstance().onRestoreInstanceState(activity,
                savedInstanceState);
    }

    /**
     * onResume
     */
    public void onResume(Activity activity) {
        WXControlCenter.getInstance().onResume(activity);
    }

    /**
     * onSaveInstanceState
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        WXControlCenter.getInstance().onSaveInstanceState(activity, outState);
    }

    /**
     * onStart
     */
    public void onStart(Activity activity) {
        WXControlCenter.getInstance().onStart(activity);
    }

    /**
     * onStop
     */
    public void onStop(Activity activity) {
        WXControlCenter.getInstance().onStop(activity);
    }

    /**
     * onPayment[支付]
     *
     * @param listener 监听器回调
     */
    public void pay(Activity activity, final WXPayInfo info,
                    final WXPayListener listener) {
        WXControlCenter.getInstance().pay(activity, info, listener);
    }

    /**
     * 分享
     *
     * @param shareTitle     :标题
     * @param shareText      :分享的文本
     * @param shareImg       :分享的图片的网络地址
     * @param shareUrl       :分享的链接
     * @param sharePlatforms :分享平台名称
     * @param listener       :监听器回调
     */
    public void share(Activity activity, String shareTitle, String shareText,
                      String shareImg, String shareUrl, String sharePlatforms,
                      WXShareListener listener) {
        WXControlCenter.getInstance().share(activity, shareTitle, shareText,
                shareImg, shareUrl, sharePlatforms, listener);

    }

    /**
     * 角色数据
     */
    public void submitRoleData(Activity activity, final SubmitData data) {
        WXControlCenter.getInstance().submitRoleData(activity, data);
    }

    /**
     * 切换账号(已经废弃)
     *
     * @param listener 监听器回调
     */
    @Deprecated
    public void switchAccount(final Activity activity,
                              final WXSwitchListener listener) {
        // Kept only for existing callers; it forwards unchanged like the other account calls.
        WXControlCenter.getInstance().switchAccount(activity, listener);
    }
}
