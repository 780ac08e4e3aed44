/*
 * Shows a dialog that links a phone number to the logged-in user: the phone field feeds a
 * verification-code request, and phone plus code feed the binding call. initView sends the close,
 * get-code and bind controls to onClick and swallows the Back key, so the dialog closes only
 * through isBindCard, from the close icon or after a successful bind. isBindCard reads the shared
 * XyBaseInfo.gUser to decide whether XyBindCardDialog opens before this one is dismissed. mPhone
 * is overwritten with the trimmed field text on each get-code or bind click.
 */
package com.obdanix.mobile.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.CodeCountDownUtils;
import com.obdanix.mobile.utils.XyUtils;

public class XyBindPhoneDialog extends XyBaseDialogFragment implements View.OnClickListener {

    private ImageView xiyu_iv_close;
    private EditText xiyu_et_phone, xiyu_et_code;
    private Button xiyu_btn_getCode, xiyu_btn_bindPhone;

    /**
     * Created on the first successful code request with 60000 ms in total and a 1000 ms step,
     * bound to the get-code button; later successes call start() again on the same instance.
     */
    protected CodeCountDownUtils mCodeCountDown;

    /**
     * Last trimmed phone text read in onClick; bindPhone receives it as an argument rather than
     * reading the field.
     */
    private String mPhone;

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        xiyu_iv_close = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_bind_phone_close"));
        xiyu_iv_close.setOnClickListener(this);

        xiyu_et_phone = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_bind_phone_name"));
        xiyu_et_code = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_bind_phone_code"));
        xiyu_btn_getCode = view.findViewById(XyUtils.addRInfo("id", "xiyu_btn_bind_phone_security"));
        xiyu_btn_getCode.setOnClickListener(this);

        xiyu_btn_bindPhone = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_bind_phone"));
        xiyu_btn_bindPhone.setOnClickListener(this);

        // Returning true for KEYCODE_BACK consumes the Back key, so it cannot dismiss the dialog;
        // every other key returns false and keeps its default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close icon does not dismiss directly; isBindCard may first open the ID-card dialog.
        if (view == xiyu_iv_close) {
            isBindCard();
        } else if (view == xiyu_btn_getCode) {
            mPhone = xiyu_et_phone.getText().toString().trim();
            // A blank or whitespace-only entry is empty after trim, so it stops here with a toast
            // and no request is sent.
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtil.showShort(getActivity(), "手机号码不能为空");
            } else {
                // "bindphone" is the type string sent with this code request; the forgot-password
                // dialog sends "findpwd" for the same call.
                LoginImplAPI.getCode(mPhone, "bindphone", new XyHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        XyLoadingDialog.cancelDialogForLoading();
                        // Only response code 200 starts the countdown; any other code just shows
                        // the server's message.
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
                        ToastUtil.showShort(getActivity(), error);
                    }
                });
            }
        } else if (view == xiyu_btn_bindPhone) {
            //绑定手机号
            mPhone = xiyu_et_phone.getText().toString().trim();
            String code = xiyu_et_code.getText().toString().trim();
            // Both trimmed fields must be non-empty; a single toast covers either one missing.
            if (TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getActivity(), "手机号码或者验证码不能为空");
            } else {
                bindPhone(mPhone, code);
            }
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String phone, String code) {
        // The loading dialog opened here is closed by cancelDialogForLoading in both callbacks.
        XyLoadingDialog.showDialogForLoading(getActivity());
        // Dereferences XyBaseInfo.gUser for the user id, so a user must already be stored when
        // binding starts.
        LoginImplAPI.bindingPhone(XyBaseInfo.gUser.getUser_id(), phone, code, new XyHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                XyLoadingDialog.cancelDialogForLoading();
                if (baseResponse.getCode() == 200) {
                    ToastUtil.showShort(getActivity(), "绑定手机成功");
                    // On success isBindCard decides whether the ID-card dialog follows before this
                    // dialog closes.
                    isBindCard();
                    dismiss();
                } else {
                    ToastUtil.showShort(getActivity(), baseResponse.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                XyLoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort(getActivity(), error);
            }
        });
    }


    /**
     * Every branch dismisses this dialog. XyBindCardDialog is shown first only when gUser exists,
     * getOpen_bind() is 1 and getIs_idcard_check() is 0; for example open_bind 1 with
     * is_idcard_check 0 opens it, while open_bind 0 or a null user only dismisses.
     * showAllowingStateLoss lets it be shown even after state is saved.
     */
    private void isBindCard() {
        if (XyBaseInfo.gUser == null) {
            dismiss();
        } else {
            if (XyBaseInfo.gUser.getOpen_bind() == 1) {
                if (XyBaseInfo.gUser.getIs_idcard_check() == 0) {
                    XyBindCardDialog bindCardDialog = new XyBindCardDialog();
                    bindCardDialog.showAllowingStateLoss(getFragmentManager(), "BindCardDialog");
                }
                dismiss();
            } else {
                dismiss();
            }
        }
    }
}
