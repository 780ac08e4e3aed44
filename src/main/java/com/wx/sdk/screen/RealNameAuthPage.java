/*
 * Collects a real name and ID number for the given user id and sends them to RealNamePresenter
 * once the agreement box is ticked. Success shows the message, informs the
 * PAuthenticationCallListener and closes the dialog, while the back button reports a cancel and
 * closes it. SdkManager.suspended is set to true when the dialog is shown, and dismissDialog sets
 * it back to false, which both the success and back paths go through.
 */
package com.wx.sdk.screen;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.presenter.RealNamePresenter;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.AuthView;

/**
 * @Description: 实名认证界面
 */
public class RealNameAuthPage extends BasePresenterDialog implements View.OnClickListener, AuthView {

    /**
     * True only when the constructor receives exactly "0"; null, "1" or any other value gives
     * false.
     */
    private boolean forceAuth;//是否需要强制认证
    private String userId;
    private EditText nameEdit, codeEdit;
    private Button submitButton;
    private LinearLayout agreeLayout;
    private CheckBox agreeCheck;
    private TextView protocolText;
    private ImageView backButton;
    private PAuthenticationCallListener authListener;

    public RealNameAuthPage(String userId, String isForceAuth) {
        this.userId = userId;
        this.forceAuth = "0".equals(isForceAuth);

        // When authentication is not forced, the back button is made INVISIBLE (it keeps its
        // space), provided the view is already bound.
        if (!forceAuth && null != backButton) backButton.setVisibility(View.INVISIBLE);
    }

    public void setAuthListener(PAuthenticationCallListener authListener) {
        this.authListener = authListener;
    }

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "实名认证";
    }

    @Override
    public void showAuthError(String error) {
        PTools.showToast(SdkManager.getActivity(), error);
    }

    @Override
    public void showAuthSuccess(String success) {
        PTools.showToast(SdkManager.getActivity(), success);

        // The toast and dismiss always happen; the listener is notified only when one is set and
        // userId is non-empty.
        if (null != authListener && !TextUtils.isEmpty(userId))
            authListener.onAuthenticationSucceed(userId);

        dismissDialog();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createView() {
        return newView();
    }

    @Override
    protected void initViews() {
        nameEdit = ((EditText) dialog.findViewByName("p_certification_name"));
        codeEdit = ((EditText) dialog.findViewByName("p_certification_code"));
        submitButton = ((Button) dialog.findViewByName("p_certification_button"));
        agreeLayout = ((LinearLayout) dialog.findViewByName("p_certification_agree"));
        agreeCheck = ((CheckBox) dialog.findViewByName("p_certification_cb"));
        protocolText = ((TextView) dialog.findViewByName("p_certification_protocol"));
        backButton = ((ImageView) dialog.findViewByName("p_title_back"));
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected String getLayoutName() {
        return "p_certification_main";
    }

    @Override
    protected void onTitleClick() {

    }

    @Override
    public void showDialog() {
        super.showDialog();
        // Set after the base dialog is shown and cleared in dismissDialog, so it stays true for as
        // long as this page is open.
        SdkManager.getInstance().suspended = true;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        SdkManager.getInstance().suspended = false;
    }

    protected RealNamePresenter newPresenter() {
        return new RealNamePresenter();
    }

    protected AuthView newView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == submitButton.getId()) {
            // The agreement box must be ticked before anything is sent. The name and ID are
            // trimmed but not checked here, and nothing is sent when the presenter is null or
            // userId is empty.
            if (!agreeCheck.isChecked()) {
                showAuthError("请阅读并同意《注册服务协议》");
                return;
            }

            String name = nameEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();

            if (null != presenter && !TextUtils.isEmpty(userId)) {
                ((RealNamePresenter) presenter).verifyRealName(userId, name, code);
            }

        } else if (id == agreeLayout.getId()) {
            // Tapping anywhere on the agreement row flips the checkbox state.
            if (agreeCheck.isChecked()) {
                agreeCheck.setChecked(false);
            } else {
                agreeCheck.setChecked(true);
            }

        } else if (id == protocolText.getId()) {
            try {
                SdkManager.getInstance().openWebView(SdkManager.getPayUrl() + "/idcard.html");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == backButton.getId()) {
            // The cancel is reported under the same condition as success (listener set, userId
            // non-empty), and the dialog closes either way.
            if (null != authListener && !TextUtils.isEmpty(userId))
                authListener.onAuthenticationCancel();

            dismissDialog();
        }
    }
}
