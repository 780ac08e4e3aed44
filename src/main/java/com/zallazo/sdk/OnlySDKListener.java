package com.zallazo.sdk;

/**
 * 游戏设置的结果回调
 */
public interface OnlySDKListener {
    /**
     * 1/2 初始化成功/失败, 4/5 登录成功/失败, 9 登出失败, 10/11 支付成功/失败
     */
    void onResult(int code, String msg);

    /**
     * 登录成功的用户json: {"uid","sessionid","data"}
     */
    void onLoginResult(String result);

    void onLogout();
}
