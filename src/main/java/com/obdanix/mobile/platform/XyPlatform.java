/*
 * Entry point that the game calls, kept as one lazily created instance. init checks two
 * permissions and requests any that are missing. Whether they are granted, refused or already
 * held, it then starts ToutiaoSDK on API 23 and up, followed by XyConnectSDK with the game's
 * listener. Login, logout, extra data, exit and pay are passed to XyConnectSDK, and orientation to
 * XyControlCenter. service opens XyCommonWebActivity with a query built from the SDK user id and
 * XyBaseInfo. The lifecycle hooks log and pass each event on to XySDK, and AppLog is also told
 * about resume and pause.
 */
package com.obdanix.mobile.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.XyUserExtraData;
import com.obdanix.mobile.activity.XyCommonWebActivity;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.toutiao.ToutiaoSDK;
import com.obdanix.mobile.utils.PermissionsUtils;

public class XyPlatform {
    private static XyPlatform instance;
    /**
     * init checks and requests these two permissions.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * These values are the inputs that XyControlCenter.setScreenOrientation accepts; changing them
     * changes which numbers map to which orientation.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;


    public static XyPlatform getInstance() {
        if (instance == null) {
            instance = new XyPlatform();
        }
        return instance;
    }

    private boolean mIsMoreAct = false;

    public void onLauncherCreate(Activity activity) {
    }


    public void onLauncherNewIntent(Intent intent) {
    }

    public void onLauncherResume(Activity activity) {
    }


    public void init(final Activity activity,final XyInitListener listener) {
        // flag is true when the helper reports that one or more of the permissions are missing.
        boolean flag = PermissionsUtils.getInstance().lacksPermissions(activity, permissions);
        if (flag) {
            Log.e("xiyu", "xiyu sdk 进行权限申请");
            // The helper learns the user's answer through onRequestPermissionResult, which the
            // game forwards.
            PermissionsUtils.getInstance().requestPermission(activity, permissions, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    Log.d("xiyu", "xiyu sdk passPermissons success");
                    // ToutiaoSDK is started only on API 23 and up; XyConnectSDK is started at
                    // every API level.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        ToutiaoSDK.getInstance().initSDK(activity);
                    }
                    XyConnectSDK.getInstance().initSDK(activity,listener);
                }

                @Override
                public void forbitPermissons() {
                    Log.d("xiyu", "xiyu sdk forbitPermissons fail");
                    // Init needs neither right (device ids fall back without them), so it goes on and
                    // the game still gets its init result.
                    passPermissons();
                }
            });
        } else {
            Log.e("xiyu", "xiyu sdk 权限已全部申请");
            // Same steps as the grant path, for when nothing needs to be requested.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ToutiaoSDK.getInstance().initSDK(activity);
            }
            XyConnectSDK.getInstance().initSDK(activity, listener);
        }
    }

    public String getXySdkVersion() {
        return "1.6.1";
    }

    public void login(final Activity activity) {
        // Login goes through XyConnectSDK rather than calling XyLoginControl directly.
        XyConnectSDK.getInstance().loginSDK(activity);
    }

    public void logout(final Activity activity) {
        XyConnectSDK.getInstance().logout(activity);
    }

    public void queryAntiAddiction(final Activity activity) {
    }

    public void submitExtraData(XyUserExtraData extraData) {
        XyConnectSDK.getInstance().submitExtraData(extraData);
    }

    public void exitSDK(Activity activity) {
        XyConnectSDK.getInstance().exitSDK(activity);
    }

    public void pay(Activity activity, XyPayParams params) {
        XyConnectSDK.getInstance().pay(activity, params);
    }


    public void service(Activity activity) {
        // Builds "user_id=...&game_id=...&game_pkg=...&partner_id=...". The game fields come from
        // XyBaseInfo, so initAppInfo must have run first.
        StringBuffer buffer = new StringBuffer();
        buffer.append("user_id").append("=").append(XySDK.getInstance().getSDKUserID()).append("&").append("game_id").append("=")
                .append(XyBaseInfo.gGame_id).append("&").append("game_pkg").append("=")
                .append(XyBaseInfo.gGame_pkg).append("&").append("partner_id").append("=")
                .append(XyBaseInfo.gPartner_id);
        Intent service = new Intent(activity, XyCommonWebActivity.class);
        service.putExtra("url", "https://sdk.gamehub.example/v1/game/gamekefu?" + buffer);
        activity.startActivity(service);
    }

    /* 设置游戏的屏幕方向
     * @param orientation
     *         0:竖屏，
     *         1:横屏，
     *         2:自动旋转，
     *         3:感应横屏
     */
    public void xySetScreenOrientation(int orientation) {
        // Only records the mapped value in XyBaseInfo; the current activity is not rotated.
        XyControlCenter.getInstance().setScreenOrientation(orientation);
    }

    public void onCreate(Activity activity) {
        Log.e("xiyu", "onCreate");
        XySDK.getInstance().onCreate();
    }

    public void onStart(Activity activity) {
        Log.e("xiyu", "onStart");
        XySDK.getInstance().onStart();
    }

    public void onResume(Activity activity) {
        Log.e("xiyu", "onResume");
        // AppLog is notified before XySDK; the same order is kept in onPause.
        AppLog.onResume(activity);
        XySDK.getInstance().onResume();
    }

    public void onPause(Activity activity) {
        Log.e("xiyu", "onPause");
        AppLog.onPause(activity);
        XySDK.getInstance().onPause();
    }

    public void onStop(Activity activity) {
        Log.e("xiyu", "onStop");
        XySDK.getInstance().onStop();
    }

    public void onDestroy(Activity activity) {
        Log.e("xiyu", "onDestroy");
        XySDK.getInstance().onDestroy();
    }

    public void onRestart(Activity activity) {
        Log.e("xiyu", "onRestart");
        XySDK.getInstance().onRestart();
    }

    public void onBackPressed() {
        Log.e("xiyu", "onBackPressed");
        XySDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("xiyu", "onConfigurationChanged");
        XySDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.e("xiyu", "onRequestPermissionResult");
        // PermissionsUtils, the helper that made init's request, gets the result before XySDK
        // does.
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        XySDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        Log.e("xiyu", "onNewIntent");
        XySDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("xiyu", "onActivityResult");
        XySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("xiyu", "onWindowFocusChanged");
        XySDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
