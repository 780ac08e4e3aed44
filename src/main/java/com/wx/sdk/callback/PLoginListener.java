/*
 * Login callback: a user entity, a failure message, or a no-argument channel call.
 */
package com.wx.sdk.callback;

import com.wx.sdk.model.UserEntity;

public interface PLoginListener {
    void onLoginSuccess(UserEntity user);

    void onLoginFailure(String msg);

    void onChannelLogin();
}
