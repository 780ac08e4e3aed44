/*
 * Counts down on the main thread by posting one Runnable to a main-looper Handler at each
 * interval, reporting whole seconds left and stopping at zero. pause removes the pending tick but
 * keeps the remaining time, so start or resume continues from there. After cancel sets its flag,
 * start never runs again.
 */
package com.wx.sdk.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread that can pause and resume: every interval the listener hears the
 * seconds left, and onFinish at zero. cancel() stops it for good, without onFinish.
 */
public class InfantCountDown {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMillis;
    private long remainingMillis;
    private TimerListener listener;
    private boolean running;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Example: 5000 ms at 1000 ms intervals gives onTick with 4, 3, 2 and 1, then onFinish
            // on the fifth tick, when the remaining time reaches 0.
            remainingMillis -= intervalMillis;
            if (remainingMillis <= 0) {
                remainingMillis = 0;
                running = false;
                if (listener != null) listener.onFinish();
            } else {
                if (listener != null) listener.onTick(getRemainingSeconds());
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public InfantCountDown(long millisInFuture, long intervalMillis) {
        this.remainingMillis = millisInFuture;
        this.intervalMillis = intervalMillis;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (cancelled || running || remainingMillis <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, intervalMillis);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        start();
    }

    public void cancel() {
        cancelled = true;
        pause();
    }

    public int getRemainingSeconds() {
        return (int) (remainingMillis / 1000);
    }
}
