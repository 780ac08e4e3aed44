/*
 * Wires a game into the AppLog analytics SDK and mirrors its key events to the game server.
 * initSDK reads the app id, app name and channel from manifest metadata into instance fields, and
 * initializes AppLog only when the id is not empty. It then registers a listener on XySDK whose
 * result states trigger register, purchase or role-level reporting. Each register or purchase
 * report goes both to GameReportHelper and, as a JSON summary built from those same fields, to
 * LogAPI.log, so initSDK must run before any report. onResume and onPause forward activity
 * lifecycle calls to AppLog.
 */
package com.obdanix.mobile.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.XySDKListenerAdapter;
import com.obdanix.game.sdk.XySDKParams;
import com.obdanix.game.sdk.XySDKTools;
import com.obdanix.game.sdk.XyUserExtraData;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.platform.XyControlCenter;
import com.obdanix.mobile.utils.XyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoSDK {
    private String TAG = "xiyu";
    private String APPID;
    private String APPName;
    private String Channel;
    private static ToutiaoSDK instance = null;
    /**
     * Lazily creates the single shared instance on first call; every later call returns that same
     * object.
     */
    public static ToutiaoSDK getInstance() {
        if (instance == null) {
            instance = new ToutiaoSDK();
        }
        return instance;
    }
    public void initSDK(final Context context) {
        XySDKParams params = XySDK.getInstance().getSdkParams();
        getParams(context, params);
    }

    private void getParams(final Context context, XySDKParams params) {
        APPID = XySDKTools.getMetaData(context, "TOUTIAO_APP_ID");
        APPName = XyUtils.getStringFromMetaData(context, "TOUTIAO_APP_NAME");
        Channel = XyUtils.getStringFromMetaData(context, "TOUTIAO_CHANNEL");

        Log.d(TAG, "APPID: " + APPID);
        Log.d(TAG, "APPName: " + APPName);
        Log.d(TAG, "Channel: " + Channel);

        // "".equals(APPID) is false for a null id, so only an exact empty string skips
        // initialization; a missing key that comes back null still reaches init.
        if (!"".equals(APPID)) {
            init(context);
        }
    }

    private void init(final Context context) {

        //普通配置类
        InitConfig config = new InitConfig(APPID, Channel);

        //支持自定义debug类型
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.d(TAG, s, throwable);
            }
        });

        //自定义域名接口方式
        config.setUriConfig(0);

        config.setEnablePlay(true);

        config.setAbEnable(false);

        //设置启动模块
        config.setAutoStart(true);

        //开始初始化操作
        AppLog.init(context,config);
        Log.d(TAG, "toutiao sdk init");
        // The listener is only installed after AppLog.init, so no event is routed here unless a
        // non-empty app id was found.
        XySDK.getInstance().setSDKListener(new XySDKListenerAdapter() {
            @Override
            public void onResult(int state, String msg) {
                // Only three result states are acted on: 42 reports the current user extra data,
                // 10 reports the current pay parameters as a successful purchase, and 39 reports a
                // registration using msg as the user id; every other state is ignored.
                switch (state) {
                    case 42: {
                        Log.d("zongwan", "extra data");
                        setUpdateLevel(XyControlCenter.getInstance().getUserExtraData());
                        break;
                    }
                    case 10: {
                        Log.d("zongwan", "pay success");
                        purchase(XyControlCenter.getInstance().getPayParams(), true);
                        break;
                    }
                    case 39: {
                        Log.d("zongwan", "register success");
                        setRegister("register", msg, true);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "toutiao onResume");
        AppLog.onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "toutiao onPause");
        AppLog.onPause(activity);
    }

    /**
     * Reports a registration to AppLog, then posts a log record whose JSON has order "0" and price
     * 0, with the type used both as the method field and as the LogAPI log type suffix.
     */
    private void setRegister(String type,String userid,boolean isSuccess) {
        Log.d(TAG, "setRegister");
        Log.d(TAG, "method: " + type);
        Log.d(TAG, "uid: " + userid);
        GameReportHelper.onEventRegister(type,true);
        LogAPI.log(XySDK.getInstance().getContext(), userid, encodeLogResult(isSuccess, type, "0", 0),
                type, new XyHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        Log.d("TAG", "code: " + data.getCode());
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * The pay params come from XyControlCenter when state 10 arrives, and the user id is read from
     * XyBaseInfo.gUser, so both must be set by then.
     */
    private void purchase(XyPayParams params, boolean isSuccess) {
        Log.d(TAG, "purchase: " + isSuccess);
        Log.d(TAG, "price: " + (int) params.getPrice());
        // Only the count (1), currency symbol, success flag and price are filled in. The price is
        // cast to int, so 6.5 is reported as 6, the same value sent in the server log below.
        GameReportHelper.onEventPurchase(null, null, null, 1, null,
                "¥", isSuccess, (int) params.getPrice());
        LogAPI.log(XySDK.getInstance().getContext(), XyBaseInfo.gUser.getUser_id(), encodeLogResult(isSuccess, "pay", params.getOrderID(), (int) params.getPrice()),
                "pay", new XyHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        Log.d("TAG", "code: " + data.getCode());
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * A null extra data object is skipped. Only the data types "createrole" and "levelup" report
     * anything, and any other type is ignored.
     */
    private void setUpdateLevel(XyUserExtraData extraData) {
        Log.d(TAG, "setUpdateLevel");
        if (extraData != null) {
            if (extraData.getDataType().equals("createrole")) {
                Log.d(TAG, "create_gamerole");
                GameReportHelper.onEventCreateGameRole("create_gamerole");
            } else if (extraData.getDataType().equals("levelup")) {
                Log.d(TAG, "level_gamerole");
                // The role level arrives as a string and is parsed with Integer.parseInt, which
                // throws NumberFormatException on a non-numeric value such as "" or "12a".
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(extraData.getRoleLevel()));
            }
        }
    }

    /**
     * Builds the JSON payload for LogAPI from the stored app id, name and channel plus the call's
     * details. For example, (true, "pay", "A1", 6) gives appid, appName, channel, then
     * "isSuccess":true, "type":"pay", "order":"A1", "price":6. A JSONException is only printed, so
     * the fields put before it remain.
     */
    private String encodeLogResult(boolean success,String method,String order,int price) {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", this.APPID);
            json.put("appName",this.APPName);
            json.put("channel",this.Channel);
            json.put("isSuccess",success);
            json.put("type",method);
            json.put("order",order);
            json.put("price",price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
