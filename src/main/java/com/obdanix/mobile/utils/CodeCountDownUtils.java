/*
 * Countdown timer that drives a button while it runs: each tick disables it and shows the whole
 * seconds left, and finish re-enables it and restores its label.
 */
package com.obdanix.mobile.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * description:倒计时工具类
 */

public class CodeCountDownUtils extends CountDownTimer {
    /**
     * The two-argument constructor leaves this null, so it must be assigned before start() or
     * onTick will throw.
     */
    public Button mView;

    public CodeCountDownUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CodeCountDownUtils(long millisInFuture, long countDownInterval, Button view) {
        super(millisInFuture, countDownInterval);
        mView = view;
    }

    @Override
    public void onFinish() {
        mView.setText("获取验证码");
        mView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        // Integer division drops the remainder, so 59999 ms left shows as 59.
        mView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
    }
}
