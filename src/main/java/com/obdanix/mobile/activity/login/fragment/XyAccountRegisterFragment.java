/*
 * Collects a new account name and a password typed twice, checks them locally, and registers the
 * account through LoginImplAPI.userRegister. onCreateView finds the views and attaches the
 * listener fields. The register button runs the checks in a fixed order and calls register only if
 * every check passes; register shows a loading dialog and, on a 200 code, stores the returned user
 * in XyBaseInfo.gUser, starts the float view service and finishes the activity. The eye icons
 * switch each password field between hidden and visible input, and the back icon hands control to
 * the XyLoginAccountFragment and empties all three fields.
 */
package com.obdanix.mobile.activity.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.platform.XyConnectSDK;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.utils.XyUtils;

public class XyAccountRegisterFragment extends Fragment {

    private EditText userEditText, pwdEditText, resultPwdEditText;
    private ImageView ivPwdEyes, ivResultPwdEyes, ivUserClear;
    /**
     * phoneRegIndex is set by the back listener to the position of the XyLoginAccountFragment in
     * the fragment manager's list. It starts at 0 and keeps its value between clicks.
     */
    private int phoneRegIndex, forgetPwdindex;
    private boolean isForget;

    /**
     * Set by the register button from the trimmed inputs before validation begins.
     */
    private String name;
    private String password;

    /**
     * Shows the clear icon whenever the account field has any characters, spaces included, because
     * this tests the raw length rather than the trimmed text.
     */
    private TextWatcher userWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

            if (text.length() == 0) {
                ivUserClear.setVisibility(View.GONE);
            } else {
                ivUserClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener userFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Unlike the watcher, this trims first, so a field holding only spaces hides the clear
            // icon when the field regains focus.
            if (hasFocus) {
                // 此处为得到焦点时的处理内容
                if (TextUtils.isEmpty(userEditText.getText().toString().trim())) {
                    ivUserClear.setVisibility(View.GONE);
                } else {
                    ivUserClear.setVisibility(View.VISIBLE);
                }
            } else {
                // 此处为失去焦点时的处理内容
                ivUserClear.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener clearUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            userEditText.setText("");
        }
    };

    private View.OnClickListener showHidePwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrHidePwd(false);
        }
    };

    private View.OnClickListener showHideResultPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrHidePwd(true);
        }
    };

    //校验输入后注册
    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The checks run in this order and the first failure shows a toast and returns: empty,
            // shorter than 6, rejected by XyUtils.isPassword, longer than 20, confirmation
            // mismatch, name equal to password. For example, name "abc" with password "abcdefg"
            // stops at the length check because the name has 3 characters.
            name = userEditText.getText().toString().trim();
            password = pwdEditText.getText().toString().trim();
            String resultPwd = resultPwdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getActivity(), "账号或者密码不能为空");
                return;
            }

            // Both bounds apply to the trimmed strings, so accepted lengths run from 6 to 20
            // inclusive and surrounding spaces do not count.
            if (name.length() < 6 || password.length() < 6){
                ToastUtil.showShort(getActivity(),"账号密码长度不能小于6位");
                return;
            }

            if (!XyUtils.isPassword(password)) {
                ToastUtil.showShort(getActivity(), "密码只能大小写字母和数字");
                return;
            }

            if (name.length() > 20 || password.length() > 20){
                ToastUtil.showShort(getActivity(),"账号或者密码长度不能大于20位");
                return;
            }

            // The confirmation is trimmed as well, so it still matches when it differs from the
            // password only in leading or trailing spaces.
            if (!resultPwd.equals(password)) {
                ToastUtil.showShort(getActivity(), "确认密码和密码不一致");
                return;
            }

            if (name.equals(password)){
                ToastUtil.showShort(getActivity(),"账号和密码不能一致");
                return;
            }
            register(name, password);
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener acts only when XyUtils.isFastClick returns true. The null check stops
            // it when the fragment is no longer attached to an activity.
            if (XyUtils.isFastClick()) {
                if (getActivity() == null) {
                    return;
                }
                FragmentManager fragmentManager =getActivity().getSupportFragmentManager();
                // On each pass the loop records the login fragment's index when it reaches that
                // fragment. For every visible fragment it then shows the fragment at
                // phoneRegIndex, passing false, and clears the fields, using whatever index has
                // been recorded up to that point.
                for (int i = 0; i < fragmentManager.getFragments().size(); i++){
                    if (fragmentManager.getFragments().get(i).getClass().equals(XyLoginAccountFragment.class)){
                        phoneRegIndex = i;
                    }

                    if (fragmentManager.getFragments().get(i) != null && fragmentManager.getFragments().get(i).isVisible()){
                        ((XySelectLoginActivity) getActivity()).hideOthersFragment(fragmentManager.getFragments().get(phoneRegIndex), false);
                        clearText();
                    }
                }
            }
        }
    };

    private void clearText() {
        userEditText.setText("");
        pwdEditText.setText("");
        resultPwdEditText.setText("");
    }

    /**
     * 注册
     */
    private void register(final String userName, final String password) {
        // The failure paths below close this dialog; the success path finishes the activity
        // instead.
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.userRegister(userName, password, new XyHttpCallback<UserBean>() {
            @Override
            public void onFailed(String error) {
                XyLoadingDialog.cancelDialogForLoading();
                // A request failure is reported only through XySDK.onResult, with no toast.
                XySDK.getInstance().onResult(5, error);
            }

            @Override
            public void onSuccess(UserBean user) {
                // Only code 200 counts as success. Any other code shows the server message as a
                // toast and reports it through two XySDK.onResult calls.
                if (user.getCode() == 200) {
                    XyBaseInfo.gUser = user.getData();
                    // The float view service receives the user name and password with false as its
                    // last argument; the auto-login path passes true.
                    XyLoginControl.getInstance().startFloatViewService(XyConnectSDK.getInstance().getActivity(), userName, password, false);
                    // The activity is checked again because the response comes later, and the
                    // fragment may have been detached by then.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().finish();
                } else {
                    XyLoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort(getActivity(), user.getMsg());
                    XySDK.getInstance().onResult(5, user.getMsg());
                    XySDK.getInstance().onResult(40, "register failed");
                }
            }
        });

    }

    /**
     * isResult selects the confirmation field and its eye icon; otherwise the first password field
     * and its icon are used.
     */
    private void showOrHidePwd(boolean isResult) {
        if (isResult) {
            // A field counts as hidden only when its input type is exactly the TEXT class combined
            // with the PASSWORD variation. Any other type goes to the hidden branch, so the first
            // tap reveals the password only if the layout set exactly that type.
            if (resultPwdEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                // The visible state sets only the VISIBLE_PASSWORD variation, without the TEXT
                // class, so the equality test fails on the next tap and the field is hidden again.
                resultPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivResultPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_show"));
            } else {
                resultPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivResultPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_hide"));
            }
        } else {
            if (pwdEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_show"));
            } else {
                pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_hide"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View registerAccountView = inflater.inflate(XyUtils.addRInfo("layout", "xiyu_fragment_register_account"), container, false);
        registerAccountView.setClickable(true);//防止点击穿透

        ImageView ivBack = (ImageView) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_iv_back"));
        userEditText = (EditText) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_et_user"));
        pwdEditText = (EditText) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_et_pwd"));
        resultPwdEditText = (EditText) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_et_result_pwd"));
        ivPwdEyes = (ImageView) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_iv_user_register_pwd_eyes"));
        ivResultPwdEyes = (ImageView) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_iv_user_register_result_pwd_eyes"));
        ivUserClear = (ImageView) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_user_register_et_clear"));
        Button btRegister = (Button) registerAccountView.findViewById(XyUtils.addRInfo("id", "xiyu_bt_user_result_pwd"));

        ivBack.setOnClickListener(backListener);
        btRegister.setOnClickListener(registerListener);
        ivPwdEyes.setOnClickListener(showHidePwdListener);
        ivResultPwdEyes.setOnClickListener(showHideResultPwdListener);
        ivUserClear.setOnClickListener(clearUserListener);
        userEditText.setOnFocusChangeListener(userFocusListener);
        userEditText.addTextChangedListener(userWatcher);
        return registerAccountView;
    }
}
