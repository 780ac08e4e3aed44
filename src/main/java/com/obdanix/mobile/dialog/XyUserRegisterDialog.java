/*
 * Account-name registration dialog: the user enters a name and password. After trimming, each must
 * be non-empty and at least six characters long before a request is sent. A 200 reply stores the
 * returned user in XyBaseInfo.gUser, starts the float view service with the name and password,
 * then dismisses this dialog and pops every back-stack entry. Other replies hide the loading
 * dialog, toast the message and report to XySDK. The checkbox toggles whether the password is
 * shown.
 */
package com.obdanix.mobile.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.utils.XyUtils;

/**
 * 用户注册页面
 */
public class XyUserRegisterDialog extends XyBaseDialogFragment implements View.OnClickListener {

    private TextView xiyu_tv_back;
    private Button xiyu_btn_register;
    private CheckBox xiyu_cb_checkBox;

    private EditText xiyu_et_userName, xiyu_et_password;
    /**
     * Trimmed inputs from the last register click, passed on to register.
     */
    private String name, password;

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_user_register";
    }

    @Override
    public void initView(View view) {
        xiyu_tv_back = view.findViewById(XyUtils.addRInfo("id", "xiyu_user_back"));
        xiyu_tv_back.setOnClickListener(this);

        xiyu_et_userName = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_register_name"));
        xiyu_et_password = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_register_password"));
        xiyu_cb_checkBox = view.findViewById(XyUtils.addRInfo("id", "xiyu_cb_register_password"));

        xiyu_btn_register = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_register"));
        xiyu_btn_register.setOnClickListener(this);

        // The checkbox is looked up again by the same id, and the visibility listener is set on
        // that view.
        xiyu_cb_checkBox = view.findViewById(XyUtils.addRInfo("id", "xiyu_cb_register_password"));
        xiyu_cb_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checked shows the password as plain text; unchecked masks it again.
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
        if (view == xiyu_tv_back) {
            dismiss();
        } else if (view == xiyu_btn_register) {
            name = xiyu_et_userName.getText().toString().trim();
            password = xiyu_et_password.getText().toString().trim();
            // Emptiness is checked before length, so blank inputs get the empty message; e.g. name
            // abcde (5 characters) with a valid password fails the six-character check.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getActivity(), "账号密码不能为空");
            } else {
                if (name.length() < 6 || password.length() < 6) {
                    ToastUtil.showShort(getActivity(),"账号密码长度不能小于6位");
                }else {
                    register(name, password);
                }
            }
        }
    }

    private void register(String name, final String password) {
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.userRegister(name, password, new XyHttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean entity) {
                // A 200 reply stores the user and leaves; other codes hide the loading dialog and
                // report code 5 with msg, then code 40.
                if (entity.getCode() == 200) {
                    XyBaseInfo.gUser = entity.getData();
                    XyLoginControl.getInstance().startFloatViewService(getActivity(),
                            name, password, false);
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
                // A network failure reports only code 5 and shows no toast.
                XyLoadingDialog.cancelDialogForLoading();
                XySDK.getInstance().onResult(5, msg);
            }
        });
    }

    private void popBackStack() {
        // 弹出回退栈中的全部Fragment
        FragmentManager fm = getActivity().getFragmentManager();
        // The count is read once before popping; when this dialog was opened from the phone
        // dialog, its own entry is in that count, and each call queues one pop of the top entry.
        int count = fm.getBackStackEntryCount();
        Log.e("TAG", "count： " + count);
        for (int i = 0; i < count; i++) {
            fm.popBackStack();
        }
    }
}
