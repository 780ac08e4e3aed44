/*
 * Shows short or long toast messages through one shared Toast, so a new message replaces the text
 * and duration of the existing toast instead of creating another.
 */
package com.obdanix.mobile.net.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created on the first call with that call's context and reused afterwards; the contexts of
     * later calls are not used.
     */
    private static Toast mToast;

    // 显示Toast(长)
    public static void showLong(Context ctx, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Unlike the string overloads, this sets no gravity, so the toast keeps whatever gravity the
     * shared instance last had.
     */
    public static void showShort(Context ctx, int msgId) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, msgId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msgId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShort(Context ctx, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
