package com.obdanix.game.sdk;

import com.obdanix.game.sdk.verify.XyToken;

// 当前SDK中其他插件的消息需要反馈例如支付等都是在此处返回
// 此类将通过 XySDK 的 setSDKListener 设置进来

public interface XySDKListener {

    // 认证后的数据
    void onAuthResult(XyToken token);

    // Login 请求返回
    void onLoginResult(String serverResponse);

    // 某些SDK未直接触发的注销回调,自身触发的注销回调请使用 {@link onResult(int,string)}
    void onLogout();

    // 异步方法回调
    void onResult(int resultCode, String result);


}
