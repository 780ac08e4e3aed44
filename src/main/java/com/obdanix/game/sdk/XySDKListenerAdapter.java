/*
 * No-op implementation of every XySDKListener method, so a caller can subclass it and override
 * only the callbacks it needs.
 */
package com.obdanix.game.sdk;

import com.obdanix.game.sdk.verify.XyToken;

public class XySDKListenerAdapter implements XySDKListener {

    @Override
    public void onAuthResult(XyToken token) {

    }

    @Override
    public void onLoginResult(String serverResponse) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onResult(int resultCode, String result) {

    }
}
