/*
 * Shows a newly created account's name and password with a confirm button and a close control, and
 * either one dismisses the dialog. Only the confirm button records, in SPutils under "screenshot_"
 * plus the name, that the player has seen them.
 */
package com.wx.sdk.screen;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.utils.SPutils;

/**
 * Shows a new account's name and password for the player to keep; once confirmed it is not shown
 * again for that account (PTools.checkScreenShot). isDialog = the player must confirm (no close).
 */
public class H5Task extends BasePresenterDialog implements View.OnClickListener {

    private TextView accountText, passwordText;
    private Button okButton;
    private View closeButton;
    private final String username;

    public H5Task(String username, String password, boolean isDialog) {
        // The username is kept for the stored key; the texts and the close control's visibility
        // are set here only if the views already exist.
        this.username = username;
        if (accountText != null) {
            accountText.setText(username);
            passwordText.setText(password);
            if (isDialog) closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getLayoutName() {
        return "p_screenshot_main";
    }

    @Override
    protected void initViews() {
        accountText = (TextView) dialog.findViewByName("p_screenshot_account");
        passwordText = (TextView) dialog.findViewByName("p_screenshot_password");
        okButton = (Button) dialog.findViewByName("p_screenshot_button");
        closeButton = dialog.findViewByName("p_screenshot_close");
    }

    @Override
    protected void initListeners() {
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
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
        // The mark is stored only for the confirm button and only when an activity is available;
        // either button still closes the dialog.
        if (v.getId() == okButton.getId() && SdkManager.getActivity() != null) {
            SPutils.getUtils(SdkManager.getActivity()).putString("screenshot_" + username, "1");
        }
        dismissDialog();
    }
}
