/*
 * Tracks how much play time the logged-in user has left and ends the session when it runs out,
 * using one shared instance that owns a countdown timer with a 1000 ms interval and receives its
 * onTick and onFinish callbacks. startTimer caps the seconds it is given by the remaining seconds
 * stored locally for the user, then starts the countdown. uploadTime pauses it, stores the
 * remaining seconds and sends them to the server, and resumeTimer continues it. onTick shows a
 * warning once the remaining time reaches the limit. onFinish reports the time, then either opens
 * real-name verification or shows an exit prompt.
 */
package com.wx.sdk.common;

import android.text.TextUtils;

import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.timer.InfantCountDown;
import com.wx.sdk.timer.TimerListener;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.utils.SPutils;

/**
 * 时间上报
 */
public class MinorProtection implements TimerListener {
    // 单例模式
    private static MinorProtection instance;
    /**
     * Null when no countdown is running; startTimer only builds a new timer while this is null, so
     * resetTimer or releaseTimer must clear it first.
     */
    private InfantCountDown timer;
    /**
     * Remaining-seconds threshold for the warning; 0 turns onTick into a no-op. startTimer keeps
     * the current value when passed 0, but resetTimer sets it back to 0.
     */
    private int limitSeconds = 0;
    private String message;
    private String exitMessage;
    /**
     * Set once the warning has been shown, so onTick shows it at most once per startTimer call.
     */
    private boolean alerted;
    /**
     * User captured at startTimer; uploadTime and resumeTimer return early while it is null, and
     * resetTimer clears it.
     */
    private UserInfo userInfo;

    private MinorProtection() {

    }

    public static MinorProtection getInstance() {
        if (instance == null) {
            synchronized (MinorProtection.class) {
                if (instance == null) {
                    instance = new MinorProtection();
                }
            }
        }
        return instance;
    }

    private void releaseTimer() {
        // Unlike resetTimer, this keeps the user, messages and limit, so onFinish can still read
        // userInfo before calling it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onTick(int totalSeconds) {
        if (alerted || limitSeconds == 0) {
            return;
        }

        // totalSeconds is the remaining count from the timer. For example, with limitSeconds 300,
        // the first tick at 300 or fewer seconds shows the warning and sets alerted.
        if (totalSeconds <= limitSeconds) {
            PAlertManager.showMessageOK(SdkManager.getActivity(), message, null);
            alerted = true;
        }
    }

    /**
     * 启动倒计时
     */
    public void startTimer(int seconds, int limitSeconds, String message, String exitMessage) {
        // A zero duration starts nothing and leaves any running countdown untouched.
        if (seconds == 0) {
            return;
        }
        // Any running countdown is cancelled and its state cleared before the new one is set up.
        if (timer != null) {
            resetTimer();
        }
        userInfo = SdkManager.getCurrentUser();
        alerted = false;
        this.message = message;
        this.exitMessage = exitMessage;
        if (limitSeconds != 0) {
            this.limitSeconds = limitSeconds;
        }
        // 启动计时器
        if (timer == null && userInfo != null) {
            // Key joins the date string from PTools and the uid. The 1000000 default means that
            // without a stored value the server time is kept. For example, server 3600 and stored
            // 1200 gives a countdown from 1200.
            int localTotalSeconds = SPutils.getUtils(SdkManager.getActivity()).getInt("infant_time_" + PTools.getSimpleDateFormat() + userInfo.getUid(), 1000000);
            //返回过来的时间进行比较取最小值
            if (localTotalSeconds < seconds) {
                seconds = localTotalSeconds;
            }
            LogUtils.e("Heron", "未成年保护,开启计时:" + seconds);
            // The timer takes milliseconds: the total is seconds × 1000, with a tick every 1000
            // ms.
            timer = new InfantCountDown(seconds * 1000, 1000L);
            timer.setListener(this);
            timer.start();
        }
    }

    /**
     * 暂停并上报时间
     */
    public void uploadTime() {
        if (timer == null || userInfo == null) {
            return;
        }
        // Pausing comes first, so the remaining seconds read below stay fixed, and the countdown
        // stays paused until resumeTimer.
        timer.pause();

        // For istemp "3" with an id card, the method returns after pausing, so nothing is stored
        // locally or sent to the server.
        if ("3".equals(userInfo.getIstemp()) && !TextUtils.isEmpty(userInfo.getIdcard())) {
            return;
        }

        // The value stored here is what the next startTimer reads to cap the server-provided
        // seconds.
        SPutils.getUtils(SdkManager.getActivity()).putInt("infant_time_" + PTools.getSimpleDateFormat() + userInfo.getUid(), timer.getRemainingSeconds());
        LogUtils.e("Heron", "未成年保护,计时上报:" + timer.getRemainingSeconds());
        ApiClient.uploadOnlineTime(userInfo.getUid(), "" + timer.getRemainingSeconds(), new PCallBack<HttpStatus>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(HttpStatus response) {
                response.getResult();
            }
        });

    }

    /**
     * 继续倒计时
     */
    public void resumeTimer() {
        if (timer == null || userInfo == null) return;
        timer.resume();
        LogUtils.e("Heron", "未成年保护,恢复计时:" + timer.getRemainingSeconds());
    }

    public void resetTimer() {
        if (timer != null) {
            timer.cancel();
            alerted = false;
            limitSeconds = 0;
            message = "";
            exitMessage = "";
            userInfo = null;
            timer = null;
        }
    }

    @Override
    public void onFinish() {
        // 上报时间
        uploadTime();
        if (userInfo != null) {
            // The same istemp "3" with id card case that uploadTime skips opens real-name
            // verification, passing "1" as the idcard, instead of the exit prompt.
            if ("3".equals(userInfo.getIstemp()) && !TextUtils.isEmpty(userInfo.getIdcard())) {
                SdkManager.getInstance().certify(userInfo.getUid(), "1", null);
            } else {
                // 提示时间到，退出游戏
                PAlertManager.showMessageOK(SdkManager.getActivity(), exitMessage, new PAlertManager.onClickListener() {

                    @Override
                    public void onClick() {
                        // 退出SDK
                        PExitListener exitListener = SdkManager.getInstance().getExitListener();
                        if (exitListener != null) {
                            exitListener.onExitSuccess("");
                        }
                    }
                });
            }
        }
        // 销毁计时器
        releaseTimer();
    }
}
