/*
 * Packs a login result into a JSON string with the keys uid, user_name, access_token and
 * sdk_token.
 */
package com.obdanix.mobile.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * The login info handed to XySDK.onLoginResult: {"uid":..,"user_name":..,"access_token":..,"sdk_token":..}.
     */
    public static String getThirdLoginParam(String uid, String userName, String accessToken, String sdkToken) {
        // Under Android's org.json, a null value passed to put removes its key, so any null
        // argument is simply absent from the string.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("user_name", userName);
            json.put("access_token", accessToken);
            json.put("sdk_token", sdkToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
