/*
 * Builds the form for each account request and for the role report, then signs and posts it. Each
 * public method starts from the base fields, mostly through base(), which uses the global
 * XyBaseInfo.gContext. It then adds its own fields and hands the map to post(), which appends the
 * sign and sends it. The callback's type parameter picks the reply class, such as UserBean or
 * CardBean.
 */
package com.obdanix.mobile.net.api;

import android.content.Context;

import com.obdanix.game.sdk.XyUserExtraData;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.base.BaseHasMap;
import com.obdanix.mobile.net.bean.SwitchLoginBean;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.entity.CardBean;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.utils.XyHttpUtil;
import com.obdanix.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * The account requests (user/...) and the role data (game/roledata). Each sends the base fields, its own
 * fields and the sign.
 */
public class LoginImplAPI {

    /**
     * When XyBaseInfo.gContext is null, BaseHasMap leaves out the device fields (device_id, imei2,
     * meid, net_type).
     */
    private static SortedMap<String, String> base() {
        return BaseHasMap.getBaseInfo(XyBaseInfo.gContext);
    }

    /**
     * Signs after the caller has added all of its fields; a field put into the map after this call
     * would be left out of the sign.
     */
    private static <T> void post(String path, SortedMap<String, String> map, XyHttpCallback<T> callback) {
        map.put("sign", Md5Utils.sgin(map));
        XyHttpUtil.getInstance().post(path, map, callback);
    }

    /**
     * Account and password are sent as given.
     */
    public static void login(String account, String password, XyHttpCallback<UserBean> callback) {
        SortedMap<String, String> map = base();
        map.put("account", account);
        map.put("password", password);
        post("user/login", map, callback);
    }

    /**
     * 一键注册: the server makes up the account and password.
     */
    public static void quickLogin(Context context, XyHttpCallback<UserBean> callback) {
        // Uses the caller's context, not gContext, and sends only the base fields.
        post("user/quicklogin", BaseHasMap.getBaseInfo(context), callback);
    }

    public static void userRegister(String account, String password, XyHttpCallback<UserBean> callback) {
        SortedMap<String, String> map = base();
        map.put("account", account);
        map.put("password", password);
        post("user/register", map, callback);
    }

    /**
     * The code is one received from getCode; type is passed through unchanged.
     */
    public static void phoneRegister(String phone, String code, String type, String password, XyHttpCallback<UserBean> callback) {
        SortedMap<String, String> map = base();
        map.put("phone", phone);
        map.put("code", code);
        map.put("type", type);
        map.put("password", password);
        post("user/phoneregister", map, callback);
    }

    /**
     * 获取验证码; type is regphone, bindphone or findpwd.
     */
    public static void getCode(String phone, String type, XyHttpCallback<BaseResponse> callback) {
        // The reply carries only code and message.
        SortedMap<String, String> map = base();
        map.put("phone", phone);
        map.put("type", type);
        post("user/sendcode", map, callback);
    }

    /**
     * Resets the password of the phone's account, checked with the SMS code.
     */
    public static void forgetPassword(String phone, String code, String password, XyHttpCallback<BaseResponse> callback) {
        SortedMap<String, String> map = base();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        post("user/forgetpwd", map, callback);
    }

    /**
     * The old password goes under the key "password", the same key login uses.
     */
    public static void modifyPassword(String account, String oldPassword, String newPassword, String confirmPassword,
                                      XyHttpCallback<BaseResponse> callback) {
        SortedMap<String, String> map = base();
        map.put("account", account);
        map.put("password", oldPassword);
        map.put("new_password", newPassword);
        map.put("confirm_password", confirmPassword);
        post("user/modifypwd", map, callback);
    }

    /**
     * Attaches a phone to the given user, verified by code.
     */
    public static void bindingPhone(String userId, String phone, String code, XyHttpCallback<BaseResponse> callback) {
        SortedMap<String, String> map = base();
        map.put("user_id", userId);
        map.put("phone", phone);
        map.put("code", code);
        post("user/bindphone", map, callback);
    }

    /**
     * The CardBean reply carries the age and the play-time rules that follow from it.
     */
    public static void bindingCard(String userId, String realName, String idNo, XyHttpCallback<CardBean> callback) {
        SortedMap<String, String> map = base();
        map.put("user_id", userId);
        map.put("real_name", realName);
        map.put("id_no", idNo);
        post("user/bindcard", map, callback);
    }

    /**
     * Which login the channel build uses (status 2: the channel's).
     */
    public static void switchLogin(XyHttpCallback<SwitchLoginBean> callback) {
        // Only the base fields are sent.
        post("user/switchlogin", base(), callback);
    }

    /**
     * data must be non-null.
     */
    public static void submitExtraData(XyUserExtraData data, XyHttpCallback<BaseResponse> callback) {
        SortedMap<String, String> map = base();
        // Without a logged-in user this is null, and Md5Utils.sgin leaves null values out of the
        // signature.
        map.put("user_id", XyBaseInfo.gUser != null ? XyBaseInfo.gUser.getUser_id() : null);
        map.put("data_type", data.getDataType());
        map.put("server_id", data.getServerID());
        map.put("server_name", data.getServerName());
        map.put("role_id", data.getRoleID());
        map.put("role_name", data.getRoleName());
        map.put("role_level", data.getRoleLevel());
        // Numeric fields are sent as their decimal strings.
        map.put("money_num", String.valueOf(data.getMoneyNum()));
        map.put("role_create_time", String.valueOf(data.getRoleCreateTime()));
        map.put("vip", data.getVip());
        map.put("role_gender", String.valueOf(data.getRoleGender()));
        map.put("power", data.getPower());
        map.put("party_id", data.getPartyID());
        map.put("party_name", data.getPartyName());
        map.put("party_master_id", data.getPartyMasterID());
        map.put("party_master_name", data.getPartyMasterName());
        map.put("profession_id", data.getProfessionID());
        map.put("profession_name", data.getProfessionName());
        post("game/roledata", map, callback);
    }
}
