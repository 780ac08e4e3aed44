/*
 * Lets a user change an account password: initView binds the account, old, new and confirm fields,
 * the back and confirm buttons, and three checkboxes that toggle password masking. onClick checks
 * that all four trimmed fields are filled and passes them to ModifyPassword, which calls
 * LoginImplAPI.modifyPassword behind a loading dialog. On a 200 code the new password is saved
 * locally, a fresh XyLoginDialog is shown and every back-stack entry of the activity's fragment
 * manager is popped; other codes and failures only show a toast.
 */
package com.obdanix.mobile.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.obdanix.mobile.utils.XyGetAccountUtil;
import com.obdanix.mobile.utils.XyUtils;

/**
 * @方法描述： 修改密码
 */

public class XyModifyPasswordDialog extends XyBaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView xiyu_tv_back;
    private ImageView xiyu_iv_modify_confirm;

    private EditText xiyu_et_account;

    private EditText xiyu_et_password;
    private EditText xiyu_et_NPassword;
    private EditText xiyu_et_CPassword;

    /**
     * Each checkbox controls masking for one field: mCheckBox for the old password, mCheckBox2 for
     * the new one and mCheckBox3 for the confirmation.
     */
    private CheckBox mCheckBox;
    private CheckBox mCheckBox2;
    private CheckBox mCheckBox3;

    /**
     * Sends all four values as given, and the confirmation is not compared with the new password
     * here. On a failure or a non-200 code this dialog stays open and shows the message as a
     * toast.
     */
    private void ModifyPassword(final String username, final String oldpass, final String newpass, final String conpass) {
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.modifyPassword(username, oldpass, newpass, conpass, new XyHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(String error) {
                XyLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), error);
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                XyLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {
                    // The account is stored with its new password before the login dialog is
                    // created, since that dialog reads saved accounts in its initView.
                    XyGetAccountUtil.saveLoginInfo(getActivity(), username, newpass);
                    new XyLoginDialog().show(getActivity().getFragmentManager(), "XyLoginDialog");
                    ToastUtil.showShort(getActivity(), bean.getMessage());
                    popBackStack();
                } else {
                    ToastUtil.showShort(getActivity(), bean.getMessage());
                }
            }
        });
    }

    private void popBackStack() {
        FragmentManager manager = getActivity().getFragmentManager();
        // The count is read once because popBackStack only queues a pop, so the count would not
        // drop inside the loop; with two entries, two pops are queued and the stack is empty once
        // they run.
        final int count = manager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            manager.popBackStack();
        }
    }

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_modify_password";
    }

    @Override
    public void initView(View view) {
        // Back only dismisses this dialog and leaves the back stack alone.
        xiyu_tv_back = (TextView) view.findViewById(XyUtils.addRInfo("id", "xiyu_modify_back"));
        xiyu_tv_back.setOnClickListener(this);

        xiyu_et_account = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_modify_name"));
        xiyu_et_password = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_modify_password"));
        xiyu_et_NPassword = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_modify_npassword"));
        xiyu_et_CPassword = (EditText) view.findViewById(XyUtils.addRInfo("id", "xiyu_modify_cpassword"));
        xiyu_iv_modify_confirm = (ImageView) view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_modify_confirm"));
        xiyu_iv_modify_confirm.setOnClickListener(this);

        mCheckBox = (CheckBox) view.findViewById(XyUtils.addRInfo("id", "xiyu_cb_modify_password"));
        mCheckBox.setOnCheckedChangeListener(this);

        mCheckBox2 = (CheckBox) view.findViewById(XyUtils.addRInfo("id", "xiyucb_modify_password2"));
        mCheckBox2.setOnCheckedChangeListener(this);

        mCheckBox3 = (CheckBox) view.findViewById(XyUtils.addRInfo("id", "xiyu_cb_modify_password3"));
        mCheckBox3.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Checked shows the plain text with HideReturnsTransformationMethod; unchecked masks it
        // again with PasswordTransformationMethod.
        if (view == mCheckBox) {
            if (isChecked) {
                xiyu_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                xiyu_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (view == mCheckBox2) {
            if (isChecked) {
                xiyu_et_NPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                xiyu_et_NPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (view == mCheckBox3) {
            if (isChecked) {
                xiyu_et_CPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                xiyu_et_CPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xiyu_tv_back) {
            dismiss();
        } else if (v == xiyu_iv_modify_confirm) {
            String et_account = xiyu_et_account.getText().toString().trim();
            String et_password = xiyu_et_password.getText().toString().trim();
            String et_NPassword = xiyu_et_NPassword.getText().toString().trim();
            String et_CPassword = xiyu_et_CPassword.getText().toString().trim();

            // All four fields must be non-empty after trimming; a single blank field shows one
            // toast and sends nothing.
            if (!TextUtils.isEmpty(et_account) && !TextUtils.isEmpty(et_password) && !TextUtils.isEmpty(et_NPassword) && !TextUtils.isEmpty(et_CPassword)) {
                ModifyPassword(et_account, et_password, et_NPassword, et_CPassword);
            } else {
                ToastUtil.showShort(getActivity(), "账号或密码不能为空");
            }
        }
    }
}
