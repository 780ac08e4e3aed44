/*
 * User plug-in loaded by OnlySDK from the user_plugin class name; OnlySDK forwards only login,
 * logout, exit and submitExtraData to it.
 */
package com.zallazo.sdk;

/**
 * 用户插件
 */
public interface IUser {
    void exit();

    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String loginParam);

    void logout();

    void postGiftCode(String giftCode);

    void realNameRegister();

    void queryAntiAddiction();

    void queryProducts();

    boolean showAccountCenter();

    void submitExtraData(UserExtraData userExtraData);

    void switchLogin();
}
