/*
 * Resets a forgotten password: a code is requested with type "findpwd", then phone, code and new
 * password go to LoginImplAPI.forgetPassword. On success the phone and new password are saved
 * through XyGetAccountUtil, a new XyLoginDialog is shown, and every entry on the activity's
 * fragment back stack is popped. The modify icon instead pushes XyModifyPasswordDialog onto that
 * same back stack, and a checkbox toggles masking of the password field. mPhone and mPassword hold
 * the last trimmed inputs read in onClick.
 */
package com.obdanix.mobile.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.CodeCountDownUtils;
import com.obdanix.mobile.utils.XyGetAccountUtil;
import com.obdanix.mobile.utils.XyUtils;

public class XyForgetPasswordDialog extends XyBaseDialogFragment implements View.OnClickListener {

    private TextView xiyu_tv_back;
    private EditText xiyu_et_phoneNumber, xiyu_et_code, xiyu_et_password;
    private Button xiyu_btn_getCode;
    private ImageView xiyu_iv_determine, xiyu_iv_modify;
    private CheckBox xiyu_cb_checkBox;

    /**
     * Created on the first successful code request (60000 ms total, 1000 ms step, bound to the
     * get-code button) and restarted with start() on later successes.
     */
    protected CodeCountDownUtils mCodeCountDown;

    private String mPhone;
    /**
     * The forgetPassword callback saves this field, not its password argument, so it holds
     * whatever the latest confirm click read when the response arrives.
     */
    private String mPassword;


    @Override
    public String getLayoutId() {
        return "xiyu_dialog_forget_password";
    }

    @Override
    public void initView(View view) {
        xiyu_tv_back = view.findViewById(XyUtils.addRInfo("id", "xiyu_forget_back"));
        xiyu_tv_back.setOnClickListener(this);

        xiyu_et_phoneNumber = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_forget_name"));
        xiyu_et_code = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_forget_code"));
        xiyu_et_password = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_forget_password"));

        xiyu_btn_getCode = view.findViewById(XyUtils.addRInfo("id", "xiyu_btn_forget_security"));
        xiyu_btn_getCode.setOnClickListener(this);

        xiyu_iv_determine = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_forget"));
        xiyu_iv_determine.setOnClickListener(this);
        xiyu_iv_modify = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_modify"));
        xiyu_iv_modify.setOnClickListener(this);

        xiyu_cb_checkBox = view.findViewById(XyUtils.addRInfo("id", "xiyu_forget_cb_password"));
        // Checked shows the password as plain text through HideReturnsTransformationMethod;
        // unchecked masks it again with PasswordTransformationMethod.
        xiyu_cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    xiyu_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    xiyu_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back only dismisses this dialog and leaves the back stack as it is.
        if (view == xiyu_tv_back) {
            dismiss();
        } else if (view == xiyu_btn_getCode) {
            mPhone = xiyu_et_phoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
            } else {
                getCode();
            }
        } else if (view == xiyu_iv_determine) {
            mPhone = xiyu_et_phoneNumber.getText().toString().trim();
            String code = xiyu_et_code.getText().toString().trim();
            mPassword = xiyu_et_password.getText().toString().trim();
            // Checks run in the order phone, code, password; the first empty one shows its own
            // toast and stops, so nothing is sent.
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getActivity(), "验证码不能为空");
            } else if (TextUtils.isEmpty(mPassword)) {
                ToastUtil.showShort(getActivity(), "密码不能为空");
            } else {
                forgetPassword(mPhone, code, mPassword);
            }
        } else if (view == xiyu_iv_modify) {
            // addToBackStack(null) records the transaction so popBackStack can remove it later;
            // commitAllowingStateLoss lets the commit go through even after the activity state is
            // saved, at the cost of losing it if that state is restored.
            XyModifyPasswordDialog modifyPasswordDialog  = new XyModifyPasswordDialog();
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            ft.add(modifyPasswordDialog, "XyModifyPasswordDialog");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 修改密码
     */
    private void forgetPassword(final String phone, String code, String password) {
        // phone is final so the anonymous callback can capture it; the loading dialog is closed in
        // both callbacks.
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.forgetPassword(phone, code, password, new XyHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                XyLoadingDialog.cancelDialogForLoading();
                // On code 200 the credentials are saved, a new XyLoginDialog is shown through
                // getFragmentManager(), and then the back stack is cleared.
                if (baseResponse.getCode() == 200) {
                    ToastUtil.showShort(getActivity(), "修改成功");
                    XyGetAccountUtil.saveLoginInfo(getActivity(), phone, mPassword);
                    new XyLoginDialog().show(getFragmentManager(), "XyLoginDialog");
                    popBackStack();
                } else {
                    ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                XyLoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        XyLoadingDialog.showDialogForLoading(getActivity());
        // Only response code 200 starts the countdown; other codes just toast the server message.
        LoginImplAPI.getCode(mPhone, "findpwd", new XyHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                XyLoadingDialog.cancelDialogForLoading();
                if (baseResponse.getCode() == 200) {
                    if (mCodeCountDown == null) {
                        mCodeCountDown = new CodeCountDownUtils(60000, 1000, xiyu_btn_getCode);
                    }
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                } else {
                    ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                XyLoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * 弹出返回栈中的所有界面
     */
    private void popBackStack() {
        // The entry count is read once and popBackStack is called that many times, each call
        // queuing the pop of one entry. With 2 entries (say XyModifyPasswordDialog and one earlier
        // entry) both are removed; with 0 entries the loop does nothing.
        FragmentManager fm = getActivity().getFragmentManager();
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            fm.popBackStack();
        }
    }
}
