/*
 * Customer-service dialog that only inflates its layout and binds no views or listeners.
 */
package com.obdanix.mobile.dialog;

import android.view.View;

import com.obdanix.mobile.base.XyBaseDialogFragment;

/**
 * 客服信息页面
 */
public class XyServiceDialog extends XyBaseDialogFragment {


    @Override
    public String getLayoutId() {
        return "xiyu_dialog_customer_service";
    }

    @Override
    public void initView(View view) {
    }
}
