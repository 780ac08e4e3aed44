/*
 * User adapter that hands login, logout, exit and extra-data submission to the play800sdk
 * singleton. Building an instance runs play800sdk.init, which registers the activity and account
 * callbacks. The other IUser methods do nothing, and showAccountCenter returns false.
 */
package com.zallazo.sdk;

import com.zallazo.sdk.utils.Arrays;

public class play800user implements IUser {
    /**
     * isSupportMethod checks names against this list only. Methods that exist here but are not
     * listed, such as switchLogin, are reported as unsupported.
     */
    private String[] supportedMethods = {
            "login",
            "submitExtraData",
            "logout",
            "exit"

    };

    /**
     * Constructing the adapter is what triggers the platform hook setup in play800sdk.
     */
    public play800user() {
        play800sdk.getInstance().init();
    }

    @Override
    public void exit() {
        play800sdk.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login() {
        play800sdk.getInstance().login();
    }

    @Override
    public void loginCustom(String loginParam) {
    }

    @Override
    public void logout() {
        play800sdk.getInstance().logout();
    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        play800sdk.getInstance().submitData(userExtraData);
    }

    @Override
    public void switchLogin() {
    }

}
