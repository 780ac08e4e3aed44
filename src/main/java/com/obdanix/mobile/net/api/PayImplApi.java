/*
 * Builds and posts the signed order forms and the order check. Both order requests share order(),
 * which adds the payment fields to the base fields and signs them. The two differ only in how the
 * user id is chosen and in their endpoint.
 */
package com.obdanix.mobile.net.api;

import android.app.Activity;

import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.base.BaseHasMap;
import com.obdanix.mobile.net.bean.CheckOrderBean;
import com.obdanix.mobile.net.entity.XyOrderBean;
import com.obdanix.mobile.net.utils.XyHttpUtil;
import com.obdanix.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * Orders: pay/order (own login), pay/authorder (channel login) and pay/checkorder.
 */
public class PayImplApi {

    /**
     * Uses the own login's user; the id is null if nobody is logged in.
     */
    public static void getOrder(Activity activity, XyPayParams params, XyHttpCallback<XyOrderBean> callback) {
        String userId = XyBaseInfo.gUser != null ? XyBaseInfo.gUser.getUser_id() : null;
        XyHttpUtil.getInstance().post("pay/order", order(activity, params, userId), callback);
    }

    public static void getAuthOrder(Activity activity, XyPayParams params, XyHttpCallback<XyOrderBean> callback) {
        // the channel's user once auth ran, else the own login's (switch status 1)
        String userId = XySDK.getInstance().getSDKUserID();
        // Falls back to the own login only when the SDK has no channel user id.
        if (userId == null && XyBaseInfo.gUser != null) {
            userId = XyBaseInfo.gUser.getUser_id();
        }
        XyHttpUtil.getInstance().post("pay/authorder", order(activity, params, userId), callback);
    }

    /**
     * Uses the global context, so the device fields depend on XyBaseInfo.gContext being set.
     */
    public static void checkOrder(String orderId, XyHttpCallback<CheckOrderBean> callback) {
        SortedMap<String, String> map = BaseHasMap.getBaseInfo(XyBaseInfo.gContext);
        map.put("order_id", orderId);
        map.put("sign", Md5Utils.sgin(map));
        XyHttpUtil.getInstance().post("pay/checkorder", map, callback);
    }

    /**
     * Returns a map that is already signed, so callers must not add fields to it.
     */
    private static SortedMap<String, String> order(Activity activity, XyPayParams params, String userId) {
        SortedMap<String, String> map = BaseHasMap.getBaseInfo(activity);
        map.put("user_id", userId);
        // Price and role level are sent as decimal strings of what the params return.
        map.put("price", String.valueOf(params.getPrice()));
        map.put("role_id", params.getRoleId());
        map.put("role_name", params.getRoleName());
        map.put("role_level", String.valueOf(params.getRoleLevel()));
        map.put("server_id", params.getServerId());
        map.put("server_name", params.getServerName());
        map.put("product_id", params.getProductId());
        map.put("product_name", params.getProductName());
        map.put("product_desc", params.getProductDesc());
        map.put("cp_order_id", params.getOrderID());
        map.put("extension", params.getExtension());
        map.put("sign", Md5Utils.sgin(map));
        return map;
    }
}
