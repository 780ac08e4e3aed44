/*
 * Lets the player pick one of the accounts saved in UserDbManager and resume its stored session
 * through SessionPresenter. The first saved account is preselected. The drop-down lists the saved
 * accounts in an AccountPopup, and the player's choice replaces the selection. "More" closes this
 * dialog and opens the guest login screen. Closing the dialog also closes the shared popup.
 */
package com.wx.sdk.screen;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PPopCallBack;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.custom.AccountPopup;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.presenter.SessionPresenter;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.SessionView;

import java.util.List;

/**
 * Switch account: pick a saved account and go on with its session; "more" leads to the other
 * logins.
 */
public class RegisterTask extends BasePresenterDialog implements View.OnClickListener, SessionView {

    private EditText usernameEdit;
    private ImageView dropDownIcon;
    private Button loginButton;
    private TextView moreText;
    /**
     * The account to log in with; it stays null until one is chosen, and the login button checks
     * for that.
     */
    private UserInfo selected;

    public RegisterTask() {
        // Preselects the first saved account when there is one and the name field already exists.
        List<UserInfo> users = UserDbManager.getInstance().getAccounts();
        if (users != null && users.size() > 0 && usernameEdit != null) {
            select(users.get(0));
        }
    }

    private void select(UserInfo user) {
        // Keeps the whole UserInfo, so the login uses its stored uid and session id, not the typed
        // text.
        selected = user;
        usernameEdit.setText(user.getAccount());
        // Puts the cursor after the account name.
        usernameEdit.setSelection(usernameEdit.length());
    }

    @Override
    protected String getLayoutName() {
        return "p_switch_account";
    }

    @Override
    protected String getTitleText() {
        return "切换账号";
    }

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        usernameEdit = (EditText) dialog.findViewByName("p_switch_account_username_et");
        dropDownIcon = (ImageView) dialog.findViewByName("p_switch_account_drop_down");
        loginButton = (Button) dialog.findViewByName("p_switch_account_button");
        moreText = (TextView) dialog.findViewByName("p_switch_account_more");
    }

    @Override
    protected void initListeners() {
        dropDownIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SessionPresenter();
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected void onTitleClick() {
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // The popup is a shared instance, so it is dismissed here and does not outlive the dialog.
        AccountPopup.getInstance(SdkManager.getActivity()).dismiss();
    }

    @Override
    public void onRequestFailed() {
        PTools.showToast(SdkManager.getActivity(), "登录失败,请重新登录");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == loginButton.getId()) {
            // Without a selection the player is asked to choose one; otherwise the stored account,
            // uid and session id are sent.
            if (selected == null) {
                PTools.showToast(SdkManager.getActivity(), "请选择账号");
            } else if (presenter != null) {
                ((SessionPresenter) presenter).switchSession(selected.getAccount(), selected.getUid(), selected.getSessionid());
            }
        } else if (id == dropDownIcon.getId()) {
            // The account list is read again on each tap, and the popup is as wide as the name
            // field and anchored to it.
            AccountPopup.getInstance(SdkManager.getActivity()).setAccounts(UserDbManager.getInstance().getAccounts())
                    .setWidth(usernameEdit.getWidth()).setCallBack(new PPopCallBack() {
                        @Override
                        public void onClick(UserInfo user) {
                            select(user);
                        }
                    }).show(usernameEdit);
        } else if (id == moreText.getId()) {
            // The dialog closes before the guest login screen opens.
            dismissDialog();
            SdkManager.getInstance().showGuestLogin();
        }
    }
}
