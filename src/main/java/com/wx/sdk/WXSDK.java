/*
 * Singleton entry point that forwards each call to SdkManager.getInstance() and keeps no state
 * besides its own instance. Some calls change name on the way: submitRoleData calls setRoleData,
 * bindingMobile calls bindMobile, getInfant calls loadInfant, and onActivityResult calls
 * dispatchActivityResult. The game's Activity lifecycle and result events reach SdkManager only
 * through onResume, onPause, onDestroy and onActivityResult here.
 */
package com.wx.sdk;

import android.app.Activity;
import android.content.Intent;

import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PBindCallListener;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PInitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.InitInfo;
import com.wx.sdk.model.RoleData;

/**
 * The account SDK's facade for the platform: each call goes on to SdkManager.
 */
public class WXSDK {

    private static WXSDK instance;

    private WXSDK() {
    }

    /**
     * Double-checked lazy creation; the object holds no state, so every caller reaches the same
     * SdkManager.
     */
    public static WXSDK getInstance() {
        if (instance == null) {
            synchronized (WXSDK.class) {
                if (instance == null) {
                    instance = new WXSDK();
                }
            }
        }
        return instance;
    }

    public void setInitListener(PInitListener listener) {
        SdkManager.getInstance().setInitListener(listener);
    }

    public void setLoginListener(PLoginListener listener) {
        SdkManager.getInstance().setLoginListener(listener);
    }

    public void setExitListener(PExitListener listener) {
        SdkManager.getInstance().setExitListener(listener);
    }

    public void initSDK(Activity activity, InitInfo initInfo) {
        SdkManager.getInstance().init(activity, initInfo);
    }

    public void login() {
        SdkManager.getInstance().login();
    }

    public void logout() {
        SdkManager.getInstance().logout();
    }

    public void autoLogin() {
        SdkManager.getInstance().autoLogin();
    }

    public void submitRoleData(RoleData roleData) {
        SdkManager.getInstance().setRoleData(roleData);
    }

    public void showFloatTool() {
        SdkManager.getInstance().showFloatTool();
    }

    public void bindingMobile(PBindCallListener listener) {
        SdkManager.getInstance().bindMobile(listener);
    }

    public void authenticate(PAuthenticationCallListener listener) {
        // Always passes two empty strings as the first arguments of certify; only the listener
        // comes from the caller.
        SdkManager.getInstance().certify("", "", listener);
    }

    public void getInfant(String name, String idcard) {
        SdkManager.getInstance().loadInfant(name, idcard);
    }

    public void exit() {
        SdkManager.getInstance().exit();
    }

    public void onResume() {
        SdkManager.getInstance().onResume();
    }

    public void onPause() {
        SdkManager.getInstance().onPause();
    }

    public void onDestroy() {
        SdkManager.getInstance().onDestroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().dispatchActivityResult(activity, requestCode, resultCode, data);
    }
}
