/*
 * Handles the second step of a password reset: the player types the code sent to a fixed phone and
 * a new password, and ResetPasswordPresenter makes the requests and reports back through the
 * ResetPasswordView methods. The resend text stays locked by a 60-second countdown that runs from
 * the tap until the timer ends, a request fails or the dialog closes. A successful reset closes
 * this dialog and opens the account login.
 */
package com.wx.sdk.screen;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.presenter.ResetPasswordPresenter;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.ResetPasswordView;

/**
 * Forgot password, step 2: a code sent to the account's bound phone and the new password.
 */
public class BindPhoneTask extends BasePresenterDialog implements View.OnClickListener, ResetPasswordView {

    private TextView phoneText, againText;
    private EditText codeEdit, passwordEdit;
    private ImageView eyeIcon;
    private Button resetButton;
    private final String bindPhone;

    /**
     * Counts down 60 s in 1 s ticks. onTick shows whole seconds left, e.g. 42 500 ms shows 42, and
     * onFinish unlocks the resend text.
     */
    private CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            againText.setText("重新发送" + (l / 1000));
        }

        @Override
        public void onFinish() {
            againText.setEnabled(true);
            againText.setText("获取验证码");
        }
    };

    public BindPhoneTask(String bindPhone, String bindInfo) {
        // The phone is kept for both requests; the text view is filled here only if the views
        // already exist.
        this.bindPhone = bindPhone;
        if (phoneText != null) {
            phoneText.setText(bindPhone);
        }
    }

    @Override
    protected String getLayoutName() {
        return "p_reset_password_check";
    }

    @Override
    protected String getTitleText() {
        return "忘记密码";
    }

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        phoneText = (TextView) dialog.findViewByName("p_reset_mobile_number");
        againText = (TextView) dialog.findViewByName("p_reset_again");
        codeEdit = (EditText) dialog.findViewByName("p_reset_code_et");
        passwordEdit = (EditText) dialog.findViewByName("p_reset_pwd_et");
        eyeIcon = (ImageView) dialog.findViewByName("p_reset_eye");
        resetButton = (Button) dialog.findViewByName("p_reset_button");
    }

    @Override
    protected void initListeners() {
        againText.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected void onTitleClick() {
        SdkManager.getInstance().showResetPassword();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // The timer is cancelled and cleared on close, so no tick touches the closed views, and
        // the null checks below skip it afterwards.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    public void onRequestFailed() {
        if (resendTimer != null) {
            // cancel stops the countdown, and calling onFinish by hand unlocks the resend text at
            // once so the player can retry.
            resendTimer.cancel();
            resendTimer.onFinish();
        }
    }

    @Override
    public void onResetSuccess(String msg) {
        PTools.showToast(SdkManager.getActivity(), msg);
        // The dialog closes before the account login opens.
        dismissDialog();
        SdkManager.getInstance().showAccountLogin();
    }

    @Override
    public void onInvalidResult() {
        PTools.showToast(SdkManager.getActivity(), "密码重置失败");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == againText.getId()) {
            // Starting the timer and disabling the text before the request blocks repeated taps;
            // after close the timer is null and the tap does nothing.
            if (presenter != null && resendTimer != null) {
                resendTimer.start();
                againText.setEnabled(false);
                ((ResetPasswordPresenter) presenter).sendResetCode(bindPhone);
            }
        } else if (id == eyeIcon.getId()) {
            // Only the exact text-plus-password type switches to plain text; any other type
            // switches to hidden.
            if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) == passwordEdit.getInputType()) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                eyeIcon.setImageResource(PTools.getResId(SdkManager.getActivity(), "drawable", "p_eye_on"));
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeIcon.setImageResource(PTools.getResId(SdkManager.getActivity(), "drawable", "p_eye_off"));
            }
            // Puts the cursor back at the end after the input type changes.
            passwordEdit.setSelection(passwordEdit.length());
        } else if (id == resetButton.getId()) {
            String code = codeEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // Requires a non-empty code and a trimmed password of 6 to 30 characters inclusive;
            // e.g. "abc12" (5 characters) is rejected with a toast.
            if (TextUtils.isEmpty(code) || password.length() < 6 || password.length() > 30) {
                PTools.showToast(SdkManager.getActivity(), "请输入验证码和6-30位新密码");
                return;
            }
            // The single password field fills both password and password2.
            if (presenter != null) {
                ((ResetPasswordPresenter) presenter).resetPassword(bindPhone, password, password, code);
            }
        }
    }
}
