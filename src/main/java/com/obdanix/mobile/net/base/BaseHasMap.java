package com.obdanix.mobile.net.base;

import android.content.Context;

import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.utils.DeviceUtil;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The fields every Xy request carries: the game (game_id, game_pkg, partner_id, ad_mark), the SDK version,
 * the time and the device. Callers put their own fields, then the sign.
 */
public class BaseHasMap {

    public static SortedMap<String, String> getBaseInfo(Context context) {
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("game_id", XyBaseInfo.gGame_id);
        map.put("game_pkg", XyBaseInfo.gGame_pkg);
        map.put("partner_id", XyBaseInfo.gPartner_id);
        map.put("ad_mark", XyBaseInfo.gAd_mark);
        map.put("sdk_version", XyBaseInfo.version);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (context != null) {
            map.put("device_id", DeviceUtil.getCachedDeviceId(context));
            map.put("imei2", DeviceUtil.getImei2(context));
            map.put("meid", DeviceUtil.getMeid(context));
            map.put("net_type", DeviceUtil.NetworkType(context));
        }
        map.put("model", DeviceUtil.getModel());
        map.put("brand", DeviceUtil.getBrand());
        map.put("os_version", DeviceUtil.getSystemVersion());
        return map;
    }
}
