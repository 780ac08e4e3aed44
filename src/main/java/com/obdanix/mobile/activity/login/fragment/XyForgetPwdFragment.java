/*
 * Runs a two-panel password screen: one panel resets a forgotten password with a phone number, an
 * SMS code and a new password, and the other changes a password using account, old password and a
 * confirmed new one. The field type records which panel is active, and it routes the single submit
 * button to the matching validation chain. Each chain checks input locally, shows a loading dialog
 * and calls LoginImplAPI. On a response code of 200 it stores the credentials and hands control
 * back to the login-account fragment through the host activity, then wipes every input.
 */
package com.obdanix.mobile.activity.login.fragment;

import android.graphics.Color;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.CodeCountDownUtils;
import com.obdanix.mobile.utils.XyGetAccountUtil;
import com.obdanix.mobile.utils.XyUtils;

/**
 * 找回密码
 *
 */

public class XyForgetPwdFragment extends Fragment {

    /**
     * Built on the first successful code request and reused for later ones. onDestroyView cancels
     * it and sets it to null, so a new view gets a countdown bound to its new button.
     */
    private CodeCountDownUtils mCodeCountDown;
    private LinearLayout llResetPwd, llChangePwd;
    private TextView tvResetPwd, tvChangePwd;
    private Button btGetCode, btResult;
    private ImageView ivBack, ivChangeOldPwdEyes, ivChangeNewPwdEyes, ivChangeResultPwdEyes, ivResetPwdEyes, ivPhoneClear, ivUserClear;
    private EditText resetPhoneEditText, resetCodeEditText, resetPwdEditText, changeUserEditText, changeOldPwdEditText, changeNewPwdEditText, changeResultPwdEditText;
    private boolean isRegister;
    /**
     * getCodeListener and forgetListener both write this field just before use, and getCode reads
     * it instead of taking a parameter.
     */
    private String mPhone;
    private String mPassword;
    /**
     * 0 while the reset panel is active and 1 while the change panel is active. Both tab listeners
     * and clearText write it, and forgetListener reads it.
     */
    private int type = 0;
    /**
     * Starts at 0 and keeps its last value between calls to back(), which only overwrites it when
     * the login-account fragment is found in the fragment list.
     */
    private int lognIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // XyUtils.addRInfo takes a resource type and name and yields the int id that inflate and
        // findViewById expect, so every view here is looked up by its name string.
        View view = inflater.inflate(XyUtils.addRInfo("layout", "xiyu_fragment_forget_pwd"), container, false);
        // A clickable root consumes taps on empty parts of this screen, so they are not passed to
        // views layered beneath it in the same container.
        view.setClickable(true);
        llResetPwd = view.findViewById(XyUtils.addRInfo("id", "xiyu_ll_reset_pwd"));
        llChangePwd = view.findViewById(XyUtils.addRInfo("id", "xiyu_ll_change_pwd"));
        tvResetPwd = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_reset_pwd"));
        tvChangePwd = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_change_pwd"));
        ivBack = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_forget_back"));
        resetPhoneEditText = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_reset_phone"));
        resetCodeEditText = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_reset_code"));
        resetPwdEditText = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_reset_pwd"));
        btGetCode = view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_reset_get_code"));
        btResult = view.findViewById(XyUtils.addRInfo("id", "xiyu_bt_result"));
        changeUserEditText = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_change_user"));
        changeOldPwdEditText = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_change_old_pwd"));
        changeNewPwdEditText = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_change_new_pwd"));
        changeResultPwdEditText = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_new_result_pwd"));
        ivResetPwdEyes = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_reset_pwd"));
        ivChangeOldPwdEyes = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_change_old_pwd_eyes"));
        ivChangeNewPwdEyes = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_change_new_pwd_eyes"));
        ivChangeResultPwdEyes = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_new_result_pwd_eyes"));
        ivPhoneClear = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_phone_reset_clear"));
        ivUserClear = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_user_reset_clear"));

        tvResetPwd.setOnClickListener(resetLayoutListener);
        tvChangePwd.setOnClickListener(changeLayoutListener);
        ivBack.setOnClickListener(backListener);
        btGetCode.setOnClickListener(getCodeListener);
        btResult.setOnClickListener(forgetListener);
        ivResetPwdEyes.setOnClickListener(showHideResetPwdListener);
        ivChangeOldPwdEyes.setOnClickListener(showHideOldPwdListener);
        ivChangeNewPwdEyes.setOnClickListener(showHideNewPwdListener);
        ivChangeResultPwdEyes.setOnClickListener(showHideResultPwdListener);
        ivPhoneClear.setOnClickListener(phoneClearListener);
        ivUserClear.setOnClickListener(userClearListener);

        // The focus listener and the text watcher both drive ivPhoneClear, so the clear icon
        // reflects whichever event fired last.
        resetPhoneEditText.setOnFocusChangeListener(phoneFocusListener);
        resetPhoneEditText.addTextChangedListener(phoneWatcher);

        changeUserEditText.setOnFocusChangeListener(userFocusListener);
        changeUserEditText.addTextChangedListener(userWatcher);
        return view;
    }

    /**
     * Checks the raw untrimmed length, so typing a single space shows the clear icon. The focus
     * listener trims first, so the same text hides the icon when focus returns.
     */
    private TextWatcher userWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                ivUserClear.setVisibility(View.GONE);
            } else {
                ivUserClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                ivPhoneClear.setVisibility(View.GONE);
            } else {
                ivPhoneClear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };
    /**
     * Shows the clear icon on focus only if the trimmed text is non-empty, and always hides it
     * when focus leaves. For example, "  " counts as empty here.
     */
    private View.OnFocusChangeListener userFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                String s = changeUserEditText.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ivUserClear.setVisibility(View.GONE);
                } else {
                    ivUserClear.setVisibility(View.VISIBLE);
                }
            } else {
                ivUserClear.setVisibility(View.GONE);
            }
        }
    };
    private View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                String s = resetPhoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ivPhoneClear.setVisibility(View.GONE);
                } else {
                    ivPhoneClear.setVisibility(View.VISIBLE);
                }
            } else {
                ivPhoneClear.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Setting empty text fires phoneWatcher with length 0, which hides this clear icon as a side
     * effect.
     */
    private View.OnClickListener phoneClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resetPhoneEditText.setText("");
        }
    };
    private View.OnClickListener userClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeUserEditText.setText("");
        }
    };
    /**
     * The four eye icons pass 1 to 4 to showOrHidePwd. In order, these select the reset password
     * field, then the old, new and confirm fields of the change panel.
     */
    private View.OnClickListener showHideResetPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrHidePwd(1);
        }
    };
    private View.OnClickListener showHideOldPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrHidePwd(2);
        }
    };
    private View.OnClickListener showHideNewPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrHidePwd(3);
        }
    };
    private View.OnClickListener showHideResultPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOrHidePwd(4);
        }
    };

    /**
     * Acts only when the change panel is active. A tap on the tab that is already selected changes
     * nothing visible.
     */
    private View.OnClickListener resetLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (type == 1) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llResetPwd.setVisibility(View.VISIBLE);
                        llChangePwd.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Fades the outgoing panel from opaque to transparent over 500 ms and swaps
                // visibility only in onAnimationEnd. No fill-after is set, so the panel's alpha is
                // back to normal when it is next shown.
                llChangePwd.startAnimation(alphaAnimation);
                tvResetPwd.setTextColor(Color.parseColor("#5fe9e9"));
                tvChangePwd.setTextColor(Color.WHITE);
            }
            // type changes at once rather than when the fade ends, so a submit tap during those
            // 500 ms already takes the other form's branch.
            type = 0;
        }
    };
    private View.OnClickListener changeLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Mirror of resetLayoutListener: it fades the reset panel out, then shows the change
            // panel and highlights its tab.
            if (type == 0) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llResetPwd.setVisibility(View.GONE);
                        llChangePwd.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llResetPwd.startAnimation(alphaAnimation);
                tvResetPwd.setTextColor(Color.WHITE);
                tvChangePwd.setTextColor(Color.parseColor("#5fe9e9"));
            }
            type = 1;
        }
    };
    private View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stored in the field because getCode sends mPhone, not a value passed to it.
            mPhone = resetPhoneEditText.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
            } else if (!XyUtils.isMobile(mPhone)) {
                ToastUtil.showShort(getActivity(), "请输入正确的手机号");
            } else {
                getCode();
            }
        }
    };
    //忘记密码监听
    private View.OnClickListener forgetListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Checks run in order with only the first failure shown. For example, an empty phone
            // and an empty code give just the phone-empty toast, and format checks run only once
            // all three fields are filled.
            if (type == 0) {
                mPhone = resetPhoneEditText.getText().toString().trim();
                String code = resetCodeEditText.getText().toString().trim();
                mPassword = resetPwdEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.showShort(getActivity(), "手机号码不能为空");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort(getActivity(), "验证码不能为空");
                } else if (TextUtils.isEmpty(mPassword)) {
                    ToastUtil.showShort(getActivity(), "密码不能为空");
                } else if (!XyUtils.isMobile(mPhone)) {
                    ToastUtil.showShort(getActivity(), "请输入正确的手机号");
                } else if (!XyUtils.isPassword(mPassword)) {
                    ToastUtil.showShort(getActivity(), "密码只能大小写字母和数字");
                } else {
                    //将帐号密码传输
                    forgetPassword(mPhone, code, mPassword);

                }
            } else {
                // Any type other than 0 goes to the change-password chain, which reads its own
                // four fields.
                ModifyPassword();
            }
        }
    };
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // back() runs only when XyUtils.isFastClick() returns true; otherwise the tap is
            // ignored.
            if (XyUtils.isFastClick()) {
                back();
            }
        }
    };

    /**
     * Checks run in a fixed order: emptiness, confirm equals new, new differs from old, neither
     * password equals the account, then format. Example: account "abc1", old "abc1", new and
     * confirm "xyz9" pass the first three checks and stop at the old-equals-account toast.
     */
    private void ModifyPassword() {
        String account = changeUserEditText.getText().toString().trim();
        String oldPwd = changeOldPwdEditText.getText().toString().trim();
        String newPwd = changeNewPwdEditText.getText().toString().trim();
        String resultPwd = changeResultPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(resultPwd)) {
            ToastUtil.showShort(getActivity(), "账号或密码不能为空");
        } else {
            //判断新密码是否跟确认密码一致
            if (!resultPwd.equals(newPwd)) {
                ToastUtil.showShort(getActivity(), "确认新密码和密码不一致");
            } else if (oldPwd.equals(newPwd)) {
                ToastUtil.showShort(getActivity(), "新密码不能和旧密码一致");
            } else if (newPwd.equals(account)) {
                ToastUtil.showShort(getActivity(), "新密码不能和账号一致");
            } else if (oldPwd.equals(account)) {
                ToastUtil.showShort(getActivity(), "旧密码不能和账号一致");
            } else if (!XyUtils.isPassword(oldPwd) || !XyUtils.isPassword(newPwd) || !XyUtils.isPassword(resultPwd)) {
                ToastUtil.showShort(getActivity(), "密码只能大小写字母和数字");
            } else {
                XyLoadingDialog.showDialogForLoading(getActivity());
                //调修改密码接口
                LoginImplAPI.modifyPassword(account, oldPwd, newPwd, resultPwd, new XyHttpCallback<BaseResponse>() {
                    @Override
                    public void onFailed(String message) {
                        XyLoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse model) {
                        XyLoadingDialog.cancelDialogForLoading();
                        // Only code 200 counts as success. Any other code shows the server's
                        // message and keeps the user on this screen.
                        if (model.getCode() == 200) {
                            //保存用户信息
                            XyGetAccountUtil.saveLoginInfo(getActivity(), account, newPwd);
                            ToastUtil.showShort(getActivity(),"修改成功");
                            back();
                        } else {
                            ToastUtil.showShort(getActivity(),model.getMessage());
                        }
                    }
                });
            }

        }
    }

    /**
     * Walks the activity's fragment list. For each visible fragment it asks the host to show the
     * login-account fragment at lognIndex, then resets this screen. The cast requires the host to
     * be XySelectLoginActivity.
     */
    private void back() {
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            for (int i = 0; i < fm.getFragments().size(); i++) {
                // Compared by exact class, so a subclass of XyLoginAccountFragment would not be
                // matched.
                if (fm.getFragments().get(i).getClass().equals(XyLoginAccountFragment.class)) {
                    lognIndex = i;
                }
                if (fm.getFragments().get(i) != null && fm.getFragments().get(i).isVisible()) {
                    ((XySelectLoginActivity) getActivity()).hideOthersFragment(fm.getFragments().get(lognIndex), false);
                    clearText();
                }
            }
        }
    }

    /**
     * Returns the screen to its initial state with the reset panel active. Eye-icon toggles and
     * any running code countdown are left unchanged.
     */
    private void clearText() {
        resetPhoneEditText.setText("");
        resetPwdEditText.setText("");
        resetCodeEditText.setText("");
        changeUserEditText.setText("");
        changeOldPwdEditText.setText("");
        changeNewPwdEditText.setText("");
        changeResultPwdEditText.setText("");
        llResetPwd.setVisibility(View.VISIBLE);
        llChangePwd.setVisibility(View.GONE);
        tvResetPwd.setTextColor(Color.parseColor("#5fe9e9"));
        tvChangePwd.setTextColor(Color.WHITE);
        type = 0;
    }

    /**
     * The parameter mPhone shadows the field. The callback captures this final parameter, so a
     * later edit to the field does not change which phone gets saved.
     */
    private void forgetPassword(final String mPhone, String code, final String password) {
        XyLoadingDialog.showDialogForLoading(getActivity());
        //调找回密码接口
        LoginImplAPI.forgetPassword(mPhone, code, password, new XyHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(String message) {
                XyLoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onSuccess(BaseResponse model) {
                XyLoadingDialog.cancelDialogForLoading();
                if (model.getCode() == 200) {
                    ToastUtil.showShort(getActivity(),"修改成功");
                    // Saves the phone number as the account name together with the new password.
                    XyGetAccountUtil.saveLoginInfo(getActivity(), mPhone, password);
                    //修改密码操作完成后跳回登录页面
                    back();
                } else {
                    ToastUtil.showShort(getActivity(),model.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and drops the countdown, because it holds btGetCode from
        // the view being destroyed.
        if (mCodeCountDown != null) {
            mCodeCountDown.cancel();
            mCodeCountDown = null;
        }
    }

//获取验证码
    private void getCode() {
        XyLoadingDialog.showDialogForLoading(getActivity());
        // The "findpwd" string is passed to the code endpoint alongside the phone number stored in
        // mPhone.
        LoginImplAPI.getCode(mPhone, "findpwd", new XyHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(String message) {
                XyLoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onSuccess(BaseResponse model) {
                XyLoadingDialog.cancelDialogForLoading();
                if (model.getCode() == 200) {
                    //获取验证码接口验证成功后开始倒计时
                    if (mCodeCountDown == null) {
                        mCodeCountDown = new CodeCountDownUtils(60 * 1000, 1000, btGetCode);
                    }
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(),model.getMessage());
                } else {
                    ToastUtil.showShort(getActivity(),model.getMessage());
                }
            }
        });
    }

//密码的小眼睛
    private void showOrHidePwd(int type) {
        // The parameter type shadows the panel field. Values 1 to 4 select a field and its eye
        // icon, and any other value does nothing.
        if (type == 1) {
            // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is the masked state the else branch
            // writes back. Any other input type counts as shown, so the next tap masks the text
            // again.
            if (resetPwdEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                resetPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivResetPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_show"));
            } else {
                resetPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivResetPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_hide"));
            }
        } else if (type == 2) {
            // Same toggle as branch 1 for the old-password field. Only the exact masked input type
            // counts as hidden, and any other type is treated as shown.
            if (changeOldPwdEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                changeOldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivChangeOldPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_show"));
            } else {
                changeOldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivChangeOldPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_hide"));
            }
        } else if (type == 3) {
            // Same toggle for the new-password field, switching between the masked and visible
            // password variations and the matching eye drawable.
            if (changeNewPwdEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                changeNewPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivChangeNewPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_show"));
            } else {
                changeNewPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivChangeNewPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_hide"));
            }
        } else if (type == 4) {
            // Same toggle for the confirm field. Each field keeps its own state, so showing one
            // password leaves the other three masked.
            if (changeResultPwdEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                changeResultPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivChangeResultPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_show"));
            } else {
                changeResultPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivChangeResultPwdEyes.setImageResource(XyUtils.addRInfo("drawable", "xiyu_ey_pwd_hide"));
            }
        }

    }

}
