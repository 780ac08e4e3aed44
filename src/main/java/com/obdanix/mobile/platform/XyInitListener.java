/*
 * Callbacks a game gives to XyPlatform.init, which passes them on to XyConnectSDK.initSDK.
 */
package com.obdanix.mobile.platform;

import com.obdanix.game.sdk.verify.XyToken;

public interface XyInitListener {

    void onInitResult(int resultCode, String msg);

    void onLoginResult(int resultCode, XyToken token);

    void onLogout();

    void onPayResult(int type, String result);

    void onExitSDK(int type, String msg);
}
