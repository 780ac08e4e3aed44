package com.wx.sdk.activity;

import com.wx.sdk.base.PBaseActivity;

/** Shows a web page of the SDK (agreements, buoy links, recharge page); extra "url". */
public class WebViewActivity extends PBaseActivity {

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackClicked() {
    }
}
