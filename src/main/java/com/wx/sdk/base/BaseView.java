package com.wx.sdk.base;

import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;

/**
 * What every page offers its presenter. The presenters' onRemind and onAuthRequired land on the
 * pages' onLoginFailed and onAuthenticate.
 */
public interface BaseView {
    void onLoginSuccess(ServerData serverData);

    void onLoginFailed(ServerData response, String pageType);

    void onAuthenticate(UserInfo info);

    void showMessage(String msg);

    default void onRemind(ServerData serverData, String pageType) {
        onLoginFailed(serverData, pageType);
    }

    default void onAuthRequired(ServerData serverData) {
        onAuthenticate(serverData.getUserInfo());
    }
}
