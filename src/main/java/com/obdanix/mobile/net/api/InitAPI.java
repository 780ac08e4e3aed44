/*
 * Builds the signed form for the SDK init and for the device-id logs and posts them through
 * XyHttpUtil. Each form is the BaseHasMap base fields plus the request's own fields, and the sign
 * is added last. The four log methods differ only in the log_type they send to the same endpoint.
 */
package com.obdanix.mobile.net.api;

import android.app.Activity;
import android.content.Context;

import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.base.BaseHasMap;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.entity.InitBean;
import com.obdanix.mobile.net.utils.XyHttpUtil;
import com.obdanix.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * SDK init (game/init) and the device-id failure logs (game/pushsdklog).
 */
public class InitAPI {

    /**
     * install is 1 on the first init of this install, else 0.
     */
    public static void initSDK(Activity activity, int install, XyHttpCallback<InitBean> callback) {
        // A fresh sorted map each call, so the keys come out in the order Md5Utils.sgin signs
        // them.
        SortedMap<String, String> map = BaseHasMap.getBaseInfo(activity);
        map.put("install", String.valueOf(install));
        // The sign must be added last: sgin covers only the fields present at that moment, so any
        // field added afterwards would not be signed.
        map.put("sign", Md5Utils.sgin(map));
        XyHttpUtil.getInstance().post("game/init", map, callback);
    }

    public static void crashCacheUUIDLog(Context context, String msg, XyHttpCallback<BaseResponse> callback) {
        log(context, msg, "uuid_cache_log", callback);
    }

    public static void crashCacheOAIDLog(Context context, String msg, XyHttpCallback<BaseResponse> callback) {
        log(context, msg, "oaid_cache_log", callback);
    }

    public static void crashNotGetOAIDLog(Context context, String msg, XyHttpCallback<BaseResponse> callback) {
        log(context, msg, "oaid_not_get_log", callback);
    }

    public static void crashOAIDLog(Context context, String msg, XyHttpCallback<BaseResponse> callback) {
        log(context, msg, "oaid_log", callback);
    }

    /**
     * Shared body of the four log calls; msg becomes log_data and type becomes log_type.
     */
    private static void log(Context context, String msg, String type, XyHttpCallback<BaseResponse> callback) {
        SortedMap<String, String> map = BaseHasMap.getBaseInfo(context);
        map.put("log_data", msg);
        map.put("log_type", type);
        map.put("sign", Md5Utils.sgin(map));
        XyHttpUtil.getInstance().post("game/pushsdklog", map, callback);
    }
}
