/*
 * Phone-number registration dialog: the user asks for an SMS code, then submits phone, code and
 * password to create an account. A code request stores the trimmed phone in mPhone. On a 200 reply
 * it starts a 60-second countdown on the code button. Submitting re-reads all three fields and
 * calls register. On success the returned user becomes XyBaseInfo.gUser, the float view service
 * starts with the phone and password, and this dialog and every back-stack entry are removed. The
 * account-name registration dialog can be opened on top of this one.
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

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.utils.CodeCountDownUtils;
import com.obdanix.mobile.utils.XyUtils;

/**
 * 手机号快速注册页面
 */
public class XyPhoneRegisterDialog extends XyBaseDialogFragment implements View.OnClickListener {

    private TextView xiyu_tv_back;
    private ImageView xiyu_iv_register, xiyu_iv_determine;
    private CheckBox xiyu_cb_checkBox;
    private Button xiyu_btn_getCode;

    private EditText xiyu_et_phoneNumber, xiyu_et_code, xiyu_et_password;
    /**
     * Created on the first successful code request and reused afterwards, so each later successful
     * request calls start on the same object.
     */
    protected CodeCountDownUtils mCodeCountDown;
    /**
     * Trimmed phone and password last read from the fields; mPhone is the number getCode sends.
     */
    private String mPhone, mPassword;

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_phone_register";
    }

    @Override
    public void initView(View view) {

        xiyu_tv_back = view.findViewById(XyUtils.addRInfo("id", "xiyu_phone_register_back"));
        xiyu_tv_back.setOnClickListener(this);

        xiyu_et_phoneNumber = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_phone_name"));
        xiyu_et_code = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_phone_code"));
        xiyu_et_password = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_phone_password"));

        xiyu_btn_getCode = view.findViewById(XyUtils.addRInfo("id", "xiyu_btn_security"));
        xiyu_btn_getCode.setOnClickListener(this);

        xiyu_iv_determine = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_phone_register"));
        xiyu_iv_determine.setOnClickListener(this);

        xiyu_iv_register = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_zw_register"));
        xiyu_iv_register.setOnClickListener(this);

        xiyu_cb_checkBox = view.findViewById(XyUtils.addRInfo("id", "xiyu_cb_password"));
        // Checked shows the password as plain text; unchecked masks it again.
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
        // Click targets are matched by identity against the views bound in initView; a click on
        // any other view does nothing.
        if (view == xiyu_tv_back) {
            //返回登录页面
            dismissAllowingStateLoss();
        } else if (view == xiyu_iv_register) {
            //跳转用户注册
            XyUserRegisterDialog userRegisterDialog = new XyUserRegisterDialog();
            // Added to the activity's fragment manager with a back-stack entry, so this dialog
            // stays underneath and the new one can be popped to come back here;
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state.
            FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
            transaction.add(userRegisterDialog, "XyUserRegisterDialog");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else if (view == xiyu_iv_determine) {
            //注册按钮
            mPhone = xiyu_et_phoneNumber.getText().toString().trim();
            String code = xiyu_et_code.getText().toString().trim();
            mPassword = xiyu_et_password.getText().toString().trim();
            // Checks run in the order phone, code, password and stop at the first empty field,
            // e.g. a blank phone and a blank code show only the phone message.
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getActivity(), "验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(mPassword)) {
                ToastUtil.showShort(getActivity(), "密码不能为空");
                return;
            }
            register(mPhone, code, mPassword);
        } else if (view == xiyu_btn_getCode) {
            //获取验证码
            mPhone = xiyu_et_phoneNumber.getText().toString().trim();
            // A code needs only the phone; the code and password fields are ignored on this path.
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }
            getCode();
        }

    }

    private void getCode() {
        XyLoadingDialog.showDialogForLoading(getActivity());
        // Requests a code of type regphone, the same type that register sends with the code.
        LoginImplAPI.getCode(mPhone, "regphone", new XyHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse entity) {
                XyLoadingDialog.cancelDialogForLoading();
                // Only a 200 code starts the countdown; the server message is shown either way,
                // while a network failure just hides the loading dialog with no toast.
                if (entity.getCode() == 200) {
                    if (mCodeCountDown == null) {
                        // 60 * 1000 ms in total with a 1000 ms tick, i.e. 60 ticks, driving
                        // xiyu_btn_getCode.
                        mCodeCountDown = new CodeCountDownUtils(60 * 1000, 1000, xiyu_btn_getCode);
                    }
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(), entity.getMessage());
                } else {
                    ToastUtil.showShort(getActivity(), entity.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                XyLoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names; onClick passes the fields, so the values
     * match.
     */
    private void register(String mPhone, String code, final String mPassword) {
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.phoneRegister(mPhone, code, "regphone", mPassword,
                new XyHttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean entity) {
                        // A non-200 reply hides the loading dialog, toasts the server msg and
                        // reports two results to XySDK: code 5 with that msg, then code 40.
                        if (entity.getCode() == 200) {
                            XyBaseInfo.gUser = entity.getData();
                            XyLoginControl.getInstance().startFloatViewService(getActivity(),
                                    mPhone, mPassword, false);
                            // The dialog is dismissed before the back stack is cleared, so this
                            // dialog and any dialogs added with addToBackStack, such as the
                            // account register dialog, all close.
                            dismiss();
                            popBackStack();
                        } else {
                            XyLoadingDialog.cancelDialogForLoading();
                            ToastUtil.showShort(getActivity(), entity.getMsg());
                            XySDK.getInstance().onResult(5, entity.getMsg());
                            XySDK.getInstance().onResult(40, "register failed");
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        XyLoadingDialog.cancelDialogForLoading();
                        // A transport failure reports only code 5, without the code 40 that
                        // follows a rejected registration.
                        XySDK.getInstance().onResult(5, msg);
                    }
                });
    }

    private void popBackStack(){
        // 弹出回退栈中的全部Fragment
        FragmentManager fm = getActivity().getFragmentManager();
        // The count is read once and each popBackStack call queues removal of the top entry, so
        // with 2 entries the loop queues two pops and empties the stack.
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fm.popBackStack();
        }
    }
}
