package com.obdanix.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseInfo;

/**
 * 防沉迷计时: after check_ts seconds of play a minor is shown the sign-out notice and logged out.
 */
public class HandlerThreadUtils {
    private static HandlerThreadUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public static HandlerThreadUtils getInstance() {
        if (instance == null) {
            instance = new HandlerThreadUtils();
        }
        return instance;
    }

    /**
     * Starts the count (again) from now; checkTs in seconds.
     */
    public void startThread(final Activity activity, int checkTs) {
        removeCallbacks();
        task = new Runnable() {
            @Override
            public void run() {
                task = null;
                String msg = null;
                if (XyBaseInfo.gUser != null) {
                    msg = TextUtils.isEmpty(XyBaseInfo.gUser.getSign_out_msg())
                            ? XyBaseInfo.gUser.getMsg() : XyBaseInfo.gUser.getSign_out_msg();
                }
                // the page that started the count may be gone by now: then the game's activity shows it
                Activity target = activity.isFinishing() && XySDK.getInstance().getContext() != null
                        ? XySDK.getInstance().getContext() : activity;
                XyDialogUtils.signOutDialog(target, msg);
            }
        };
        handler.postDelayed(task, Math.max(checkTs, 0) * 1000L);
    }

    public void removeCallbacks() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
