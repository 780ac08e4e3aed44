package com.wx.sdk.model;

/** Status 0 keeps the game's channel login, any other value turns on the SDK's own login. */
public class LoginSwitch {
    private int status;

    public int getStatus() {
        return status;
    }
}
