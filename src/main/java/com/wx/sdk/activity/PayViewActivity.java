package com.wx.sdk.activity;

import com.wx.sdk.base.PBaseActivity;

/** The web cashier of an SDK order; extras "pay_url", "order_id" (SDK order), "cp_order_id" (game order). */
public class PayViewActivity extends PBaseActivity {

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }

    @Override
    public void onBackClicked() {
    }
}
