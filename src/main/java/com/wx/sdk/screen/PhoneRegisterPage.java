/*
 * Runs the phone-number login dialog: the player enters a number, requests an SMS code, and
 * submits both to MobileLoginPresenter. A 60-second CountDownTimer keeps the resend link disabled
 * while it counts down; it is reset on login failure and torn down on dismiss. The constructor
 * pre-fills the first saved mobile account, hides the title bar when no accounts are saved, and
 * hides the guest entry once the SDK is in guest status. Other taps lead to guest login, the
 * account login screen, a popup of saved mobile accounts, or the agreement pages.
 */
package com.wx.sdk.screen;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PPopCallBack;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.custom.AccountPopup;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.presenter.MobileLoginPresenter;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.MobileLoginView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PhoneRegisterPage
 * @Description 手机登录界面
 */
public class PhoneRegisterPage extends BasePresenterDialog implements View.OnClickListener, MobileLoginView {

    private EditText phoneEdit, codeEdit;
    private LinearLayout touristLayout, accountLayout;
    private TextView resendText, accountDealText, secretDealText;
    private Button submitButton;

    private ImageView dropDownIcon;
    private RelativeLayout popupAnchor;

    //验证码重发定时器
    private CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            resendText.setText("重新发送" + (l / 1000));
        }

        @Override
        public void onFinish() {
            resendText.setEnabled(true);
            resendText.setText("获取验证码");
        }
    };

    //初始化页面
    public PhoneRegisterPage() {
        List<UserInfo> userInfos = UserDbManager.getInstance().getAccounts();
        // The title bar is hidden when the saved list is null or empty.
        if (userInfos == null || userInfos.size() <= 0) {//数据库中没有存有账号时隐藏标题栏
            hideTitleLayout();
        }

        List<UserInfo> users = new ArrayList<>();

        //设置显示已存在的手机号
        if (userInfos != null && userInfos.size() > 0) {
            // Only accounts flagged as mobile are kept; the first one is pre-filled with the
            // cursor at its end, and with none the drop-down icon is hidden if it is bound.
            for (UserInfo user : userInfos) {
                if (user.isIsmobile()) {
                    users.add(user);
                }
            }
        }

        if (users.size() > 0) {
            phoneEdit.setText(users.get(0).getAccount());
            phoneEdit.setSelection(users.get(0).getAccount().length());
        } else {
            if (null != dropDownIcon) dropDownIcon.setVisibility(View.GONE);
        }

        //设置游客登录界面是否显示
        if (SdkManager.isGuestStatus()) {
            LogUtils.d("Point", "tourist gone");
            touristLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "手机登录";
    }

    @Override
    public void showToast(String msg) {
        PTools.showToast(SdkManager.getActivity(), msg);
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
        phoneEdit = (EditText) dialog.findViewByName("p_register_mobile_et");
        resendText = (TextView) dialog.findViewByName("p_register_mobile_again");
        codeEdit = (EditText) dialog.findViewByName("p_register_mobile_code_et");
        submitButton = (Button) dialog.findViewByName("p_register_mobile_button");
        touristLayout = (LinearLayout) dialog.findViewByName("p_register_mobile_tourist");
        accountLayout = (LinearLayout) dialog.findViewById(PTools.getResId(SdkManager.getActivity(), "id", "p_register_mobile_account"));
        popupAnchor = (RelativeLayout) dialog.findViewByName("p_pop");
        dropDownIcon = (ImageView) dialog.findViewByName("p_login_drop_down");

        accountDealText = (TextView) dialog.findViewByName("p_tv_account_deal");
        accountDealText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        secretDealText = (TextView) dialog.findViewByName("p_tv_secret_deal");
        secretDealText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initListeners() {
        accountDealText.setOnClickListener(this);
        secretDealText.setOnClickListener(this);
        resendText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        touristLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        accountLayout.setClickable(true);
        accountLayout.setFocusable(true);
        dropDownIcon.setOnClickListener(this);
    }

    @Override
    public String getLayoutName() {
        return "p_register_phone";
    }

    @Override
    protected void onTitleClick() {
        SdkManager.getInstance().showSwitchAccount();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        //页面消失，取消验证码重发定时
        if (null != resendTimer) {
            resendTimer.cancel();
            resendTimer.onFinish();
            resendTimer = null;
        }
    }

    public MobileLoginPresenter newPresenter() {
        return new MobileLoginPresenter();
    }

    public MobileLoginView newView() {
        return this;
    }

    @Override
    public void onLoginFailed() {
        // A failed login stops the countdown and restores the resend link at once so a new code
        // can be requested; the timer is kept for reuse.
        if (null != resendTimer) {
            resendTimer.cancel();
            resendTimer.onFinish();
            resendText.setEnabled(true);
        }
    }

    @Override
    public void onLoginError() {
        // Shown for a login error, separate from onLoginFailed, which resets the resend link
        // instead.
        PTools.showToast(SdkManager.getActivity(), "登录失败");
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("Point", getClass().getSimpleName() + "_onClick");
        int id = v.getId();

        if (id == submitButton.getId()) {//登录按钮
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();

            // Submits only when the number passes checkPhoneNumber and the code is non-empty; a
            // single toast covers either problem.
            if (PTools.checkPhoneNumber(phone) && !TextUtils.isEmpty(code)) {
                ((MobileLoginPresenter) presenter).mobileLogin(phone, code);
            } else {
                PTools.showToast(SdkManager.getActivity(), "手机号或验证码错误");
            }

        } else if (id == resendText.getId()) {//要求重发验证码
            String phone = phoneEdit.getText().toString().trim();
            if (PTools.checkPhoneNumber(phone)) {
                ((MobileLoginPresenter) presenter).sendLoginCode(phone);

                // The countdown starts only after the code request is sent, and the link is
                // disabled so it cannot be tapped again until onFinish re-enables it. After
                // dismiss the timer is null and no countdown runs.
                if (null != resendTimer) {
                    resendTimer.start();
                    resendText.setEnabled(false);
                }
            } else {
                PTools.showToast(SdkManager.getActivity(), "请输入正确的手机号");
            }

        } else if (id == touristLayout.getId()) {//游客登录

            // The guest entry is made unclickable before the request and re-enabled 2000 ms later
            // on a Handler created in this click, so repeated taps within two seconds send only
            // one guest login.
            touristLayout.setClickable(false);

            if (null != presenter) {
                ((MobileLoginPresenter) presenter).defaultLogin();
            }

            //将按钮可用状态延迟弄可用
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    touristLayout.setClickable(true);
                }
            }, 2000L);

        } else if (id == accountLayout.getId()) {//切换账号登录
            LogUtils.d("Point", getClass().getSimpleName() + "_p_register_mobile_account");
            // This dialog closes before the account login screen opens.
            dismissDialog();
            SdkManager.getInstance().showAccountLogin();

        } else if (id == dropDownIcon.getId()) {//显示手机账号列表
            // The popup list is rebuilt from the database on each tap and holds mobile accounts
            // only; with none, no popup appears. Selecting an account fills just the number,
            // leaving the code field unchanged.
            List<UserInfo> userInfos = UserDbManager.getInstance().getAccounts();
            List<UserInfo> users = new ArrayList<>();

            if (userInfos != null && userInfos.size() > 0) {
                for (UserInfo user : userInfos) {
                    if (user.isIsmobile()) users.add(user);
                }
            }

            if (users.size() > 0) {
                AccountPopup.getInstance(SdkManager.getActivity()).setAccounts(users).setWidth(popupAnchor.getWidth()).setCallBack(new PPopCallBack() {
                    @Override
                    public void onClick(UserInfo user) {
                        if (null != user) {
                            phoneEdit.setText(user.getAccount());
                            phoneEdit.setSelection(phoneEdit.length());
                        }
                    }
                }).show(popupAnchor);
            }

        } else if (id == accountDealText.getId()) {
            try {
                // Opens the user agreement page; exceptions are printed and swallowed.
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
}
