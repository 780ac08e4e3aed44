package com.obdanix.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdanix.mobile.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts (account, password, last login time), kept as JSON in the preferences file
 * xiyu_account_list. The last saved one is also the auto-login account (xiyu_account, xiyu_password,
 * xiyu_auto_login).
 */
public class XyGetAccountUtil {
    private static final String SP_FILE = "xiyu_account_list";
    private static final String KEY = "login_info";

    static List<LoginInfo> readLoginInfo(Context context) {
        String json = Xysp.GetString(context, SP_FILE, KEY);
        List<LoginInfo> list = null;
        if (!Xysp.DEFAULT.equals(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<LoginInfo>>() {
            }.getType());
        }
        return list != null ? list : new ArrayList<LoginInfo>();
    }

    private static void writeLoginInfo(Context context, List<LoginInfo> list) {
        Xysp.AddString(context, SP_FILE, KEY, new Gson().toJson(list));
    }

    /**
     * Saves the account (replacing an entry of the same account) with the time now.
     */
    public static void saveLoginInfo(Context context, String user, String pwd) {
        if (context == null || TextUtils.isEmpty(user)) {
            return;
        }
        List<LoginInfo> list = readLoginInfo(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (user.equals(list.get(i).getU())) {
                list.remove(i);
            }
        }
        list.add(new LoginInfo(user, pwd, System.currentTimeMillis()));
        writeLoginInfo(context, list);
        XyUtils.setSharePreferences(context, "xiyu_account", user);
        XyUtils.setSharePreferences(context, "xiyu_password", pwd);
        XyUtils.setSharePreferences(context, "xiyu_auto_login", true);
    }

    /**
     * The most recently used account of the list (of equal times, the later entry).
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        LoginInfo last = null;
        for (LoginInfo info : list) {
            if (last == null || info.getTime() >= last.getTime()) {
                last = info;
            }
        }
        return last;
    }

    /**
     * Removes the entry at position from the given list and saves the list.
     */
    public static void deleteLoginInfo(Context context, List<LoginInfo> list, int position) {
        if (position < 0 || position >= list.size()) {
            return;
        }
        list.remove(position);
        writeLoginInfo(context, list);
    }
}
