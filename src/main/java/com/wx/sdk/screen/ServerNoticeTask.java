/*
 * Shows a tip after a login with a choice to bind a phone or to continue. Binding closes this
 * dialog and passes the same login data and page type to SdkManager.openServerDialog. Continuing
 * hands the data to onLoginSuccess.
 */
package com.wx.sdk.screen;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.utils.PTools;

/**
 * The reminder the server asks for after a login (remind): bind a phone to the account, or go on
 * into the game. pageType names the login page it came from ("loginUI", "switchUI", "mobileUI").
 */
public class ServerNoticeTask extends BasePresenterDialog implements View.OnClickListener {

    private TextView tipsText;
    private Button bindButton, continueButton;
    private final ServerData resultInfo;
    private final String pageType;

    public ServerNoticeTask(ServerData resultInfo, String pageType) {
        this.resultInfo = resultInfo;
        this.pageType = pageType;
        if (tipsText != null && resultInfo != null) {
            // An istemp of "3" selects the temporary-account text and any other value selects the
            // formal one; the text is set only if the views already exist.
            String name = "3".equals(resultInfo.getIstemp()) ? "p_tips_total_temp" : "p_tips_total_formal";
            tipsText.setText(PTools.getResId(SdkManager.getActivity(), "string", name));
        }
    }

    @Override
    protected String getLayoutName() {
        return "p_tips";
    }

    @Override
    protected String getTitleText() {
        return "温馨提示";
    }

    @Override
    protected void initViews() {
        tipsText = (TextView) dialog.findViewByName("p_tips_text");
        bindButton = (Button) dialog.findViewByName("p_tips_button");
        continueButton = (Button) dialog.findViewByName("p_tips_continue");
    }

    @Override
    protected void initListeners() {
        bindButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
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
        if (v.getId() == bindButton.getId()) {
            // The tip closes before the binding dialog opens.
            dismissDialog();
            SdkManager.getInstance().openServerDialog(resultInfo, pageType);
        } else if (v.getId() == continueButton.getId()) {
            // Continuing calls onLoginSuccess without dismissing this dialog here.
            onLoginSuccess(resultInfo);
        }
    }
}
