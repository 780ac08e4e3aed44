/*
 * Asks for an account and sends it to PhoneCheckPresenter. On success it shows the returned
 * message, closes, and starts SDK phone binding with the phone and username the presenter
 * supplies; tapping the title returns to account login.
 */
package com.wx.sdk.screen;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.presenter.PhoneCheckPresenter;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.PhoneCheckView;

/**
 * @ClassName ResetPasswordPage
 * @Description 重置密码界面
 */
public class ResetPasswordPage extends BasePresenterDialog implements View.OnClickListener, PhoneCheckView {
    private EditText accountEdit;
    private Button resetButton;
    /**
     * Holds the trimmed text from the most recent reset tap.
     */
    private String account;

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "忘记密码";
    }

    @Override
    public void showToast(String msg) {
        PTools.showToast(SdkManager.getActivity(), msg);
    }

    @Override
    public void onResetSuccess(String phone, String username, String msg) {
        PTools.showToast(SdkManager.getActivity(), msg);
        // This dialog closes before bindPhone is called, so the next screen is not stacked on top
        // of it.
        dismissDialog();
        SdkManager.getInstance().bindPhone(phone, username);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public BaseView createView() {
        return newView();
    }

    @Override
    public void initViews() {
        accountEdit = (EditText) dialog.findViewByName("p_reset_account_et");
        resetButton = (Button) dialog.findViewByName("p_reset_button");
    }

    @Override
    public void initListeners() {
        resetButton.setOnClickListener(this);
    }

    @Override
    public String getLayoutName() {
        return "p_reset_password";
    }

    @Override
    protected void onTitleClick() {
        SdkManager.getInstance().showAccountLogin();
    }

    public PhoneCheckPresenter newPresenter() {
        return new PhoneCheckPresenter();
    }

    public PhoneCheckView newView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == resetButton.getId()) {
            // No local check is done, so an empty account is passed to the presenter as "".
            account = accountEdit.getText().toString().trim();
            ((PhoneCheckPresenter) presenter).checkPhone(account);
        }
    }
}
