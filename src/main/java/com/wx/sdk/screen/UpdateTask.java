/*
 * Shows the update prompt during init, built from the layout named p_update_main and driven by
 * clicks on its confirm and cancel views. Confirm opens the download URL with an ACTION_VIEW
 * intent. For a forced update the dialog then stays open; otherwise, as with cancel, the dialog is
 * dismissed and SdkManager's init listener, if one is set, receives onInitSuccess.
 */
package com.wx.sdk.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PInitListener;
import com.wx.sdk.common.SdkManager;

/**
 * The update prompt of init. Confirm opens the download; a forced update stays on screen. Once the
 * player goes on without updating, init is reported done.
 */
public class UpdateTask extends BasePresenterDialog implements View.OnClickListener {

    private TextView titleText, versionText, confirmText, cancelText;
    private final String url;
    private final boolean isForce;

    /**
     * The version text and the hiding of cancel for a forced update are applied only to views that
     * are already non-null at this point.
     */
    public UpdateTask(String url, boolean isForce, String version) {
        this.url = url;
        this.isForce = isForce;
        if (versionText != null) versionText.setText(version);
        if (isForce && cancelText != null) cancelText.setVisibility(View.GONE);
    }

    @Override
    protected String getLayoutName() {
        return "p_update_main";
    }

    @Override
    protected void initViews() {
        // Views are found by resource name, so each name must exist in the layout, because
        // initListeners dereferences confirm and cancel directly.
        titleText = (TextView) dialog.findViewByName("wx_update_title");
        versionText = (TextView) dialog.findViewByName("wx_update_version");
        confirmText = (TextView) dialog.findViewByName("wx_update_confirm");
        cancelText = (TextView) dialog.findViewByName("wx_update_cancel");
    }

    @Override
    protected void initListeners() {
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected void onTitleClick() {
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on confirm, meaning cancel, goes straight to dismissal and the
        // init report.
        if (v.getId() == confirmText.getId()) {
            // A failure to start the viewer, such as no app able to open the URL, is only printed,
            // and the flow goes on as if it had opened.
            try {
                SdkManager.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A forced update returns here, so the dialog stays up and init stays unreported; the
            // player can only confirm again.
            if (isForce) {
                return;
            }
        }
        dismissDialog();
        PInitListener initListener = SdkManager.getInitListener();
        if (initListener != null) {
            initListener.onInitSuccess("初始化成功");
        }
    }
}
