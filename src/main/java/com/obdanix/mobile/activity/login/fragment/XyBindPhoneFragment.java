/*
 * Binds a phone number to the current user in two steps. First, the get-code button validates the
 * number, requests a "bindphone" code and starts a countdown on that button. Then the bind button
 * validates the number and code and calls bindingPhone. A successful bind and the close icon both
 * lead to isBindCard, which either shows the ID card page through the host XySelectLoginActivity
 * or finishes the activity. A small clear icon beside the phone field is shown or hidden by a text
 * watcher and a focus listener. The card fragment and the countdown are created on first use and
 * reused afterwards.
 */
package com.obdanix.mobile.activity.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.CodeCountDownUtils;
import com.obdanix.mobile.utils.XyUtils;

public class XyBindPhoneFragment extends Fragment {

    /**
     * Stays null until isBindCard first needs the card page; keeping it lets later calls reuse the
     * same instance instead of adding another one.
     */
    private XyBindCardFragment bindCardFragment = null;

    private EditText phoneEditText;
    private EditText codeEditText;
    /**
     * Built after the first successful code request and reused by later ones.
     */
    private CodeCountDownUtils mCodeCountDown;
    private ImageView ivPhoneClear;
    private Button btGetCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View layout = inflater.inflate(XyUtils.addRInfo("layout", "xiyu_fragment_bind_phone"), container, false);
        // Clickable so touches on empty areas stay with this fragment and do not reach the
        // fragments stacked under it.
        layout.setClickable(true);

        ImageView ivClose = (ImageView) layout.findViewById(XyUtils.addRInfo("id", "xiyu_iv_close"));
        Button btLogin = (Button) layout.findViewById(XyUtils.addRInfo("id", "xiyu_bt_result_bind_phone"));
        phoneEditText = (EditText) layout.findViewById(XyUtils.addRInfo("id", "xiyu_et_bind_phone"));
        btGetCode = (Button) layout.findViewById(XyUtils.addRInfo("id", "xiyu_bt_bind_phone_gcode"));
        codeEditText = (EditText) layout.findViewById(XyUtils.addRInfo("id", "xiyu_et_bind_phone_code"));
        ivPhoneClear = (ImageView) layout.findViewById(XyUtils.addRInfo("id", "xiyu_phone_bind_et_clear"));

        btGetCode.setOnClickListener(getCodeListener);

        // Here force_bind values 1 and 2 hide close, while the card page hides it for 1 and 3, so
        // with value 1 neither page shows a close icon.
        if (XyBaseInfo.gUser.getForce_bind() == 1 || XyBaseInfo.gUser.getForce_bind() == 2){
            ivClose.setVisibility(View.GONE);
        }else{
            ivClose.setVisibility(View.VISIBLE);
        }
        btLogin.setOnClickListener(bindListener);
        ivClose.setOnClickListener(closeListener);

        ivPhoneClear.setOnClickListener(clearListener);

        // Both listeners drive the clear icon: the watcher reacts while typing, the focus listener
        // on focus changes.
        phoneEditText.setOnFocusChangeListener(phoneFocusListener);
        phoneEditText.addTextChangedListener(phoneWatcher);

        return layout;
    }


    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The icon follows the raw length. Typing a first digit shows it, and clearing the
            // field (for example through clearListener) gives length 0 and hides it.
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


    private View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // On gaining focus the icon is shown only if the trimmed text is non-empty; on losing
            // focus it is always hidden.
            if (hasFocus) {

                String phone = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ivPhoneClear.setVisibility(View.GONE);
                }else{
                    ivPhoneClear.setVisibility(View.VISIBLE);
                }

            } else {
                ivPhoneClear.setVisibility(View.GONE);

            }
        }
    };


    private View.OnClickListener clearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Setting empty text fires phoneWatcher, which hides the clear icon again.
            phoneEditText.setText("");
        }
    };


    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Close does not finish directly; it goes through isBindCard, so leaving the phone
            // page can still lead to the ID card page.
            isBindCard();
        }
    };

    private View.OnClickListener getCodeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (XyUtils.isFastClick()){
                getCode();
            }
        }
    };


    private View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneNo = phoneEditText.getText().toString().trim();
            String codeNo = codeEditText.getText().toString().trim();

            // Checks run in order (empty phone, phone format, empty code); the first failure shows
            // a toast and returns before any request is sent.
            if (TextUtils.isEmpty(phoneNo)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
                return;
            }

            if (!XyUtils.isMobile(phoneNo)) {
                ToastUtil.showShort(getActivity(), "请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(codeNo)) {
                ToastUtil.showShort(getActivity(), "验证码不能为空");
                return;
            }

            bindPhone(phoneNo, codeNo);
        }
    };

    private void bindPhone(String phoneNo, String codeNo) {
        XyLoadingDialog.showDialogForLoading(getActivity());
        // The binding is sent for the user id held in the shared gUser.
        LoginImplAPI.bindingPhone(XyBaseInfo.gUser.getUser_id(), phoneNo, codeNo, new XyHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse bean) {
                XyLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {

                    ToastUtil.showShort(getActivity(), "绑定手机成功");
                    // After a successful bind the same routing as the close icon decides whether
                    // the card page follows.
                    isBindCard();

                } else {
                    ToastUtil.showShort(getActivity(), bean.getMessage());
                }
            }

            @Override
            public void onFailed(final String msg) {
                XyLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), msg);
            }
        });
    }

    private void getCode() {
        final String phoneNo = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtil.showShort(getActivity(), "手机号码不能为空");
            return;
        }

        if (!XyUtils.isMobile(phoneNo)) {
            ToastUtil.showShort(getActivity(), "请输入正确的手机号");
            return;
        }

        // The phone is validated the same way as in bindListener, and the code is requested with
        // the "bindphone" purpose string.
        LoginImplAPI.getCode(phoneNo, "bindphone", new XyHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse bean) {
                XyLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {
                    // The countdown starts only on code 200; any other code or a failed request
                    // leaves the button untouched, so the user can ask again.
                    if (mCodeCountDown == null) {
                        mCodeCountDown = new CodeCountDownUtils(60000, 1000, btGetCode);
                    }
                    mCodeCountDown.start();
                    ToastUtil.showShort(getActivity(), bean.getMessage());
                } else {
                    ToastUtil.showShort(getActivity(), bean.getMessage());
                }
            }

            @Override
            public void onFailed(final String msg) {
                ToastUtil.showShort(getActivity(), msg);
            }
        });
    }


    // Shows the ID card binding page when it is required, otherwise closes the activity
    private void isBindCard(){

        // With no user loaded there is nothing to route on, so the activity closes.
        if (XyBaseInfo.gUser == null) {
            if (getActivity()!=null) {
                getActivity().finish();
            }
        }else {
            // The card page appears only when open_bind is 1 and is_idcard_check is 0. For
            // example, open_bind 1 with is_idcard_check 1, or open_bind 0, both finish the
            // activity.
            if (XyBaseInfo.gUser.getOpen_bind() == 1) {
                if (XyBaseInfo.gUser.getIs_idcard_check() == 0) {
                    // The host is cast to XySelectLoginActivity, so this fragment must be hosted
                    // by that activity for the card page to open.
                    if (getActivity() != null) {
                        if (bindCardFragment == null) {
                            // The first call adds the new fragment and calls hideOthersFragment
                            // with true; later calls pass false and reuse the fragment already
                            // added.
                            bindCardFragment = new XyBindCardFragment();
                            ((XySelectLoginActivity) getActivity()).addFragment(bindCardFragment);
                            ((XySelectLoginActivity) getActivity()).hideOthersFragment(bindCardFragment, true);
                        } else {
                            ((XySelectLoginActivity) getActivity()).hideOthersFragment(bindCardFragment, false);
                        }
                    }
                } else {
                    if (getActivity()!=null) {
                        getActivity().finish();
                    }
                }
            } else {
                if (getActivity()!=null) {
                    getActivity().finish();
                }
            }
        }
    }

}
