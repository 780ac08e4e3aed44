package com.wx.sdk.activity;

import com.wx.sdk.base.PBaseActivity;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.common.SdkManager;

/** The web cashier of an SDK order; extras "pay_url", "order_id" (SDK order), "cp_order_id" (game order). */
public class PayViewActivity extends PBaseActivity {

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }

    /** Leaving the cashier page: the order is reported to the pay listener as not paid here. */
    @Override
    public void onBackClicked() {
        PPayListener listener = SdkManager.getPayListener();
        if (listener != null) {
            listener.onPayFailure("支付失败", getIntent().getStringExtra("cp_order_id"));
        }
    }
}
