/*
 * Sends one SDK log record to the server endpoint "game/pushsdklog". Both methods follow the same
 * steps on each call. They refresh the global game id, package, partner id and ad mark from
 * manifest metadata and the SDK, then take the base parameter map from BaseHasMap and add the log
 * fields. They then sign the whole map with Md5Utils.sgin, store the result under "sign", and post
 * it through XyHttpUtil with the caller's callback. log tags the record with the caller's type,
 * and crashLog uses a fixed type with no user id.
 */
package com.obdanix.mobile.toutiao;

import android.content.Context;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.XySDKTools;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.base.BaseHasMap;
import com.obdanix.mobile.net.utils.XyHttpUtil;
import com.obdanix.mobile.utils.Md5Utils;

import java.util.SortedMap;

public class LogAPI
{
    public static <T> void log(Context context, String user_id, String log_data, String log_type, XyHttpCallback<T> callback)
    {
        XyBaseInfo.gGame_id = XySDKTools.getMetaData(context, "xy_game_id");
        XyBaseInfo.gGame_pkg = XySDKTools.getMetaData(context, "xy_game_pkg");
        XyBaseInfo.gPartner_id = XySDKTools.getMetaData(context, "xy_partner_id");
        XyBaseInfo.gAd_mark = XySDK.getInstance().getMarkID();

        SortedMap<String, String> map = BaseHasMap.getBaseInfo(context);

        map.put("log_data", log_data);
        // The caller's type is prefixed, so a type of "pay" is sent as "ttsdklog_pay".
        map.put("log_type", "ttsdklog_"+log_type);
        map.put("user_id", user_id);

        // The signature is computed over every entry added so far and only then inserted, so the
        // "sign" entry itself is not part of the signed data.
        String sign = Md5Utils.sgin(map);
        map.put("sign",sign);

        XyHttpUtil.getInstance().post("game/pushsdklog", map ,callback);
    }
    
    public static <T> void crashLog(Context context, String log_data, XyHttpCallback<T> callback)
    {
        XyBaseInfo.gGame_id = XySDKTools.getMetaData(context, "xy_game_id");
        XyBaseInfo.gGame_pkg = XySDKTools.getMetaData(context, "xy_game_pkg");
        XyBaseInfo.gPartner_id = XySDKTools.getMetaData(context, "xy_partner_id");
        XyBaseInfo.gAd_mark = XySDK.getInstance().getMarkID();

        SortedMap<String, String> map = BaseHasMap.getBaseInfo(context);

        map.put("log_data", log_data);
        map.put("log_type", "shantui_log");

        String sign = Md5Utils.sgin(map);
        map.put("sign",sign);

        XyHttpUtil.getInstance().post("game/pushsdklog", map ,callback);
    }
}
