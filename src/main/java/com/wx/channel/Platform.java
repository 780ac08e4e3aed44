/*
 * Connects the game platform's control center to the Xy SDK. One lazily created Platform keeps the
 * most recent pay order. init installs an XyInitListener whose callbacks turn SDK result codes
 * into WXControlCenter events. login, logout, pay and exit only forward to XyPlatform, so their
 * results come back through that listener. setActivityListener relays Activity lifecycle events to
 * the SDK, and submitRoleData copies role data into the SDK's statistics record.
 */
package com.wx.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XyUserExtraData;
import com.obdanix.game.sdk.verify.XyToken;
import com.obdanix.mobile.platform.XyInitListener;
import com.obdanix.mobile.platform.XyPlatform;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述:渠道
 */
public class Platform {
    /**
     * Stays null until the first getInstance call creates the one shared Platform.
     */
    private static Platform instance;

    protected static final String TAG = "channelsdk";//相关日志 的TAG

    /**
     * The last order passed to pay. The pay callbacks report its orderId, so if pay is called
     * again before a result arrives, that result is reported under the newer order id.
     */
    private WXPayInfo mWXPayInfo;//订单参数

    private WXSetting mWXSetting;

    /**
     * These flags are static and never reset, so each launcher hook below runs once per process,
     * not once per Activity.
     */
    private static boolean hadLauncherNewIntent = false;
    private static boolean hadLauncherResume = false;

    private Platform() {
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static Platform getInstance() {
        if (instance == null) {
            synchronized (Platform.class) {
                if (instance == null) {
                    instance = new Platform();
                }
            }
        }
        return instance;
    }

    //游戏退出时调用
    public void exit(Activity activity) {
        XyPlatform.getInstance().exitSDK(activity);
    }

    //初始化色时调用
    public void init(Activity activity, WXSetting info) {
        mWXSetting = info;
		// The landscape orientation is set before init is called.
		XyPlatform.getInstance().xySetScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        // Every callback below forwards its SDK result to WXControlCenter, which is how the
        // platform learns the outcome of login, logout, pay and exit.
        XyPlatform.getInstance().init(activity, new XyInitListener() {

            /**
             * 退出SDK回调
             */
            @Override
            public void onExitSDK(int code, String msg) {
                // After logging the code and message, this reports the game exit whatever the code
                // is.
                LogTools.e(TAG, "code: " + code + "," + "msg: " + msg);
                WXControlCenter.getInstance().onGameExit();
            }

            @Override
            public void onInitResult(int code, String msg) {
                // Only code 1 counts as success; any other value is reported as an init failure
                // with the SDK's message.
                if (code != 1) {
                    WXControlCenter.getInstance().onInitFailure(msg);
                } else {
                    WXControlCenter.getInstance().onInitSuccess();
                }

            }

            /**
             * 登陆回调
             */
            @Override
            public void onLoginResult(int code, XyToken xytoken) {
                // Code 4 is success and 5 is failure. Any other code falls through the switch, and
                // nothing is reported to the control center.
                switch (code) {
                    case 4://登录成功
                        // The SDK token goes in extra together with a fixed version string of
                        // "1.6".
                        Map<String, String> extra = new HashMap<>();
                        extra.put("token", xytoken.getSdkToken());//验证token给游戏方服务器验证用户
                        extra.put("version", "1.6");
                        // The numeric user id becomes a string by concatenation with an empty
                        // string, for example 1024 becomes "1024"; the last argument is passed as
                        // null.
                        WXControlCenter.getInstance().onLoginNew(xytoken.getUserID() + "", xytoken.getUsername(), extra, null);
                        break;
                    case 5://登录失败
                        LogTools.e(TAG, "onLoginResult... 登录失败" );
                        WXControlCenter.getInstance().onLoginFailure("登陆失败");
                        break;
                }
            }

            /**
             * 登出回调
             */
            @Override
            public void onLogout() {
                WXControlCenter.getInstance().onLogoutSuccess();
            }

            /**
             * 支付回调
             */
            @Override
            public void onPayResult(int code, String msg) {
                LogTools.e(TAG, "pay... code ===>  " + code);
                LogTools.e(TAG, "pay... msg ===>  " + msg);
                // Code 10 is success and 11 is failure; any other code is only logged.
                switch (code) {
                    case 10://支付成功
                        LogTools.e(TAG, "pay success" + msg);
                        // If pay was never called in this process, mWXPayInfo is null, and neither
                        // success nor failure is reported.
                        if (mWXPayInfo != null)
                            WXControlCenter.getInstance().onPaySuccess(mWXPayInfo.getOrderId());
                        break;
                    case 11://支付失败
                        LogTools.e(TAG, "pay fail" + msg);
                        if (mWXPayInfo != null)
                            WXControlCenter.getInstance().onPayFailure(msg, mWXPayInfo.getOrderId());//payInfo为游戏 订单参数

                        break;
                }
            }
        });
    }

    //登陆时调用
    public void login(Activity activity) {
        XyPlatform.getInstance().login(activity);
    }

    //切换账号时调用
    public void logout(Activity activity) {
        XyPlatform.getInstance().logout(activity);
    }

    //充值时调用
    public void pay(Activity activity, final WXPayInfo payInfo) {

        // payInfo must not be null, because its orderId is read here before anything else.
        LogTools.e(TAG, "pay... orderId ===> " + payInfo.getOrderId());
        LogTools.e(TAG, "pay... orderId ===> " + payInfo.toString());
        // This is stored before the SDK call, so the pay callback can find the order id.
        mWXPayInfo = payInfo;
        XyPayParams params = new XyPayParams();
        // The price is divided by 100 and formatted to two decimals, for example 648 gives "6.48"
        // and then 6.48f. Locale.US keeps the decimal point a dot, so Float.parseFloat does not
        // fail on locales that format it as "6,48".
        params.setPrice(Float.parseFloat(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)) .format((double)payInfo.getPrice()/100)));//订单价格
        params.setRoleId(payInfo.getRoleId());//角色id
        params.setRoleName(payInfo.getRoleName());//角色名
        // An empty or null level gives 0, "35" gives 35, and a value that is not a number, such as
        // "12a", is logged and also gives 0.
        int roleLevel = 0;
        try {
            roleLevel = TextUtils.isEmpty(payInfo.getRoleLevel()) ? 0
                    : Integer.parseInt(payInfo.getRoleLevel());
        } catch (Exception e) {
            LogTools.e(TAG, "pay... RoleLevel异常 ===> " + payInfo.getRoleLevel());
            roleLevel = 0;
        }
        params.setRoleLevel(roleLevel);
        params.setServerId(payInfo.getServerId());
        params.setServerName(payInfo.getServerName());//区服名
        params.setProductId(payInfo.getProductId());//商品id
        params.setProductName(payInfo.getProductName());//商品名称
        params.setProductDesc(payInfo.getProductDesc());//商品描述
        params.setOrderID(payInfo.getOrderId());//订单号
        // The game's extra info string is sent as the SDK extension field.
        params.setExtension(payInfo.getExtraInfo());//自定这参数 值
        XyPlatform.getInstance().pay(activity, params);
    }

    //生命周期
    public void setActivityListener() {
        // Lifecycle events from the game's Activity are routed to the matching XyPlatform hooks.
        // Save and restore of instance state are not forwarded.
        WXControlCenter.getInstance().setActivityListener(new WXActivityListener() {

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                XyPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                XyPlatform.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onCreate(Activity activity) {
                // The Activity's onCreate goes to the SDK's launcher-create hook, not to a general
                // create hook.
                XyPlatform.getInstance().onLauncherCreate(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                XyPlatform.getInstance().onDestroy(activity);
            }


            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                // Only the first new intent also reaches onLauncherNewIntent, which runs before
                // the normal onNewIntent; later intents reach onNewIntent alone.
                if (!hadLauncherNewIntent) {
                    XyPlatform.getInstance().onLauncherNewIntent(intent);
                    hadLauncherNewIntent = true;
                }
                XyPlatform.getInstance().onNewIntent(intent);
            }

            @Override
            public void onPause(Activity activity) {
                XyPlatform.getInstance().onPause(activity);
            }

            @Override
            public void onRequestPermissionsResult(Activity activity,
                                                   int requestCode, String[] permissions, int[] grantResults) {
                XyPlatform.getInstance().onRequestPermissionResult(activity,
                        requestCode, permissions, grantResults);
            }

            @Override
            public void onRestart(Activity activity) {
                XyPlatform.getInstance().onRestart(activity);
            }

            @Override
            public void onRestoreInstanceState(Activity activity,
                                               Bundle savedState) {
            }

            @Override
            public void onResume(Activity activity) {
                // Only the first resume also calls onLauncherResume, and it does so before the
                // normal onResume.
                if (!hadLauncherResume) {
                    XyPlatform.getInstance().onLauncherResume(activity);
                    hadLauncherResume = true;
                }
                XyPlatform.getInstance().onResume(activity);
            }

            @Override
            public void onSaveInstanceState(Activity activity,
                                            Bundle outState) {
            }

            @Override
            public void onStart(Activity activity) {
                XyPlatform.getInstance().onStart(activity);
            }

            @Override
            public void onStop(Activity activity) {
                XyPlatform.getInstance().onStop(activity);
            }

        });
    }

    /**
     * 录制角色信息--可以对接SDK的统计
     */
    public void submitRoleData(Activity activity, SubmitData data) {
        XyUserExtraData extraData = new XyUserExtraData();
        // Type 0 maps to "entergame", 1 to "createrole" and 2 to "levelup". Any other type leaves
        // the data type unset, but the record is still submitted.
        switch (data.getTypeId()) {
            case 0:
                extraData.setDataType("entergame");
                break;
            case 1:
                extraData.setDataType("createrole");
                break;
            case 2:
                extraData.setDataType("levelup");
                break;
        }

        // The platform's zone id and name become the SDK's server id and name.
        extraData.setServerID(data.getZoneId());
        extraData.setServerName(data.getZoneName());

        extraData.setRoleID(data.getRoleId());
        extraData.setRoleName(data.getRoleName());
        extraData.setRoleLevel(data.getRoleLevel());

        // From here on, these fields get fixed values rather than values taken from data.
        extraData.setMoneyNum(0); // 用户金钱数量
        // getCreateRoleTime must hold a plain number string. If it is null, empty or not numeric,
        // Long.parseLong throws and nothing is submitted.
        extraData.setRoleCreateTime(Long.parseLong(data.getCreateRoleTime())); // 创建角色时间
        extraData.setVip("1"); // vip等级
        extraData.setRoleGender(0);
        extraData.setPower("0");

        extraData.setPartyID("1"); // 战队ID
        extraData.setPartyName("无"); // 战队名称
        extraData.setPartyMasterID("0"); // 队长ID
        extraData.setPartyMasterName("无"); // 队长名称
        extraData.setProfessionID("0"); // 职业ID
        extraData.setProfessionName("无"); // 职业名称
        XyPlatform.getInstance().submitExtraData(extraData);
    }
}
