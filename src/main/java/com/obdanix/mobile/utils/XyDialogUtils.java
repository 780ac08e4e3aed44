package com.obdanix.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.platform.XyConnectSDK;

/**
 * 防沉迷提示 that cannot be dismissed without acting on them.
 */
public class XyDialogUtils {

    /**
     * An unverified user with no play time left: login stays blocked until the ID card is bound.
     */
    public static void loginDialog(final Activity activity, String msg) {
        XyBaseInfo.restricted_login = true;
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, XySelectLoginActivity.class);
                        intent.putExtra("loginType", "card");
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * A minor with no play time left: the notice, then logout.
     */
    public static void signOutDialog(final Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XyConnectSDK.getInstance().logout(activity);
                    }
                })
                .show();
    }
}
