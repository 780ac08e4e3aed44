/*
 * Placeholder dialog whose getLayoutId returns null and whose initView does nothing.
 */
package com.obdanix.mobile.dialog;

import android.view.View;

import com.obdanix.mobile.base.XyBaseDialogFragment;

/**
 * 攻略dialog
 */
public class XyStrategyDialog extends XyBaseDialogFragment {

    @Override
    public String getLayoutId() {
        return null;
    }

    @Override
    public void initView(View view) {

    }
}
