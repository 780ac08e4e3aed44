/*
 * Shows the account-and-password login dialog, pre-filling the first saved account from
 * UserDbManager and passing the trimmed credentials to AccountLoginPresenter when the login button
 * is pressed. Views are bound by name in initViews and wired in initListeners. onClick then routes
 * each tapped view by id to one of these actions: login, the saved-account popup, password reset,
 * registration, binding, or the two agreement web pages. A text watcher on the username clears the
 * password on every username change, so each place that fills both fields sets the username first.
 */
package com.wx.sdk.screen;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PPopCallBack;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.custom.AccountPopup;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.presenter.AccountLoginPresenter;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.AccountLoginView;

import java.util.List;

/**
 * @ClassName AccountLoginPage
 * @Description 账号登录界面
 */
public class AccountLoginPage extends BasePresenterDialog implements View.OnClickListener, View.OnLongClickListener,
        AccountLoginView {
    /**
     * Bound by resource name in initViews; the click handlers compare against their ids, so these
     * must be set before any click arrives.
     */
    private EditText usernameEdit, passwordEdit;
    private Button loginButton;
    private ImageView dropDownIcon;
    private TextView findPasswordText, registerText, bindingText, accountDealText,secretDealText;
    private RelativeLayout popupAnchor;
    private int inputType = 1;
    private int currentIndex = 0;

    public AccountLoginPage() {
        // Pre-fills only when at least one account is saved and the fields are already bound. The
        // password is set after the username because the username watcher clears the password, and
        // a null or empty stored password is shown as "".
        List<UserInfo> users = UserDbManager.getInstance().getAccounts();
        if (users != null && users.size() > 0) {
            //默认显示列表中的第一个账号
            if (usernameEdit != null) {
                usernameEdit.setText(users.get(0).getAccount());
                usernameEdit.setSelection(users.get(0).getAccount().length());
                passwordEdit.setText(TextUtils.isEmpty(users.get(0).getPassword()) ? "" : users.get(0).getPassword());
            }
        }
    }

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "账号登录";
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
        usernameEdit = (EditText) dialog.findViewByName("p_login_username_et");
        passwordEdit = (EditText) dialog.findViewByName("p_login_password_et");
        loginButton = (Button) dialog.findViewByName("p_login_button");
        dropDownIcon = (ImageView) dialog.findViewByName("p_login_drop_down");
        findPasswordText = (TextView) dialog.findViewByName("p_login_find_password");
        registerText = (TextView) dialog.findViewByName("p_login_register_tv");
        bindingText = (TextView) dialog.findViewByName("p_login_binding_tv");
        popupAnchor = (RelativeLayout) dialog.findViewByName("p_pop");
        accountDealText = (TextView) dialog.findViewByName("p_tv_account_deal");
        accountDealText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        secretDealText = (TextView) dialog.findViewByName("p_tv_secret_deal");
        secretDealText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initListeners() {
        accountDealText.setOnClickListener(this);
        secretDealText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        dropDownIcon.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        registerText.setClickable(true);
        registerText.setFocusable(true);
        bindingText.setOnClickListener(this);

        // beforeTextChanged also fires for programmatic setText, so filling the username from the
        // popup or constructor wipes the password too; callers must set the password afterwards.
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //当改变输入框的账号时，清除密码的输入
                passwordEdit.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getLayoutName() {
        return "p_account_login";
    }

    @Override
    protected void onTitleClick() {
        // Tapping the title switches to the guest login screen.
        SdkManager.getInstance().showGuestLogin();
    }

    @Override
    public void dismissDialog() {
        // The account popup is obtained through AccountPopup.getInstance for the activity, so it
        // is closed here as well, keeping it from staying on screen after the dialog goes.
        super.dismissDialog();
        AccountPopup.getInstance(SdkManager.getActivity()).dismiss();
    }

    public AccountLoginPresenter newPresenter() {
        return new AccountLoginPresenter();
    }

    public AccountLoginView newView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch that opens another screen dismisses this dialog right after; the login,
        // drop-down and agreement branches keep it open.
        if (id == findPasswordText.getId()) {
            SdkManager.getInstance().showResetPassword();
            dismissDialog();
        } else if (id == loginButton.getId()) {
            // Both values are trimmed but not checked here; checking is left to the presenter, and
            // if no presenter exists the tap does nothing.
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (null != presenter) {
                ((AccountLoginPresenter) presenter).login(username, password);
            }
        } else if (id == dropDownIcon.getId()) {
            // Accounts are re-read on every tap so the popup reflects the current database, and
            // the popup is sized to the anchor's current width.
            List<UserInfo> accounts = UserDbManager.getInstance().getAccounts();
            AccountPopup.getInstance(SdkManager.getActivity()).setAccounts(accounts).setWidth(popupAnchor.getWidth()).setCallBack(new PPopCallBack() {
                @Override
                public void onClick(UserInfo user) {
                    // Username first, then password: setting the username fires the watcher that
                    // clears the password, so the reverse order would leave the password empty.
                    usernameEdit.setText(user.getAccount());
                    usernameEdit.setSelection(usernameEdit.length());

                    passwordEdit.setText(TextUtils.isEmpty(user.getPassword()) ? "" : user.getPassword());
                }
            }).show(popupAnchor);
        } else if (id == bindingText.getId()) {
            // Opens the server dialog with no ServerData and the label "bindingUI", then closes
            // this page.
            SdkManager.getInstance().openServerDialog((ServerData) null, "bindingUI");
            dismissDialog();
        } else if (id == registerText.getId()) {
            SdkManager.getInstance().showAccountRegister();
            dismissDialog();
        } else if (id == accountDealText.getId()) {
            try {
                // The page URL is the pay base URL plus a fixed path; any exception is printed and
                // swallowed, leaving the dialog as it was.
                SdkManager.getInstance().openWebView(SdkManager.getPayUrl() + "/userprotocol.html");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == secretDealText.getId()) {
            try {
                SdkManager.getInstance().openWebView(SdkManager.getPayUrl() + "/private.html");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        PTools.showToast(SdkManager.getActivity(), "版本号等待开发");
        // Returning false leaves the long click unconsumed, so normal long-click handling still
        // runs after the toast.
        return false;
    }
}
