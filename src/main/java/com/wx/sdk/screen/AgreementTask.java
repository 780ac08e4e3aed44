package com.wx.sdk.screen;

import com.wx.sdk.common.SdkManager;

/** Opens a page of the SDK's web host (agreements, buoy-centre links) in WebViewActivity. */
public class AgreementTask {

    private final String url;

    public AgreementTask(String url) {
        this.url = url;
    }

    public void showDialog() {
        SdkManager.getInstance().openWebView(url);
    }
}
