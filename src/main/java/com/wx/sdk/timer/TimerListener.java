/*
 * Receives InfantCountDown's whole seconds left on each tick, and its end.
 */
package com.wx.sdk.timer;

public interface TimerListener {
    void onTick(int remainingSeconds);

    void onFinish();
}
