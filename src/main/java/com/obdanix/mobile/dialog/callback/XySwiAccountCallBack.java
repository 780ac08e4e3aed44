package com.obdanix.mobile.dialog.callback;

/**
 * 自动登录对话框的回调
 */
public interface XySwiAccountCallBack {
    /**
     * 切换账号
     */
    void swiAccount();

    /**
     * 倒计时结束，自动登录
     */
    void timeOutLogin();
}
