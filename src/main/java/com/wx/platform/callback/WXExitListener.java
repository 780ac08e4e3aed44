/*
 * Three outcomes: exit done, exit failed with a message, or exit left to the game.
 */
package com.wx.platform.callback;

/**
 * 退出回调
 */
public interface WXExitListener {
    void onExitSuccess();

    void onExitFailure(String msg);

    /**
     * 渠道没有退出界面时由游戏自己处理退出
     */
    void onGameExit();
}
