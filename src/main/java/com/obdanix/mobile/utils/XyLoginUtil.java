package com.obdanix.mobile.utils;

import android.content.Context;

import com.obdanix.mobile.entity.LoginInfo;

import java.util.List;

public class XyLoginUtil {

    /**
     * The saved accounts, or null when none is saved.
     */
    public static List<LoginInfo> getLoginInfo(Context context) {
        List<LoginInfo> list = XyGetAccountUtil.readLoginInfo(context);
        return list.isEmpty() ? null : list;
    }
}
