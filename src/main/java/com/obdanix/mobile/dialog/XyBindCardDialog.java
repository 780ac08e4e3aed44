/*
 * Collects a real name and ID card number and sends them to the binding API for the current gUser.
 * The back key is consumed, and the close icon is hidden when force_bind is 1 or 3. On code 200 it
 * clears restricted_login and the HandlerThreadUtils callbacks. For users under 18 with count_open
 * or night_open_sign_out set, it then restarts that thread with gUser's check_ts, and finally
 * dismisses. Other outcomes show a toast and leave the dialog open.
 */
package com.obdanix.mobile.dialog;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.CardBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.HandlerThreadUtils;
import com.obdanix.mobile.utils.XyUtils;

public class XyBindCardDialog extends XyBaseDialogFragment implements View.OnClickListener {
    private ImageView xiyu_iv_card_close;
    private EditText xiyu_et_card_name;
    private EditText xiyu_et_card_number;
    private Button xiyu_btn_binding_card;

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_binding_card";
    }

    @Override
    public void initView(View view) {
        xiyu_iv_card_close = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_card_close"));
        // force_bind values 1 and 3 hide the close icon; every other value leaves it visible.
        if (XyBaseInfo.gUser.getForce_bind()==3||XyBaseInfo.gUser.getForce_bind()==1){
            xiyu_iv_card_close.setVisibility(View.GONE);
        }
        xiyu_iv_card_close.setOnClickListener(this);

        xiyu_et_card_name = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_card_name"));

        xiyu_et_card_number = view.findViewById(XyUtils.addRInfo("id", "xiyu_et_card_number"));

        xiyu_btn_binding_card = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_bind_card"));
        xiyu_btn_binding_card.setOnClickListener(this);

        // Returning true for KEYCODE_BACK consumes both its down and up events, so the back key
        // never closes this dialog.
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
    public void onClick(View v) {
        if (v == xiyu_iv_card_close) {

            // When login is restricted, closing opens XyLoginDialog before dismissing.
            // commitAllowingStateLoss commits even after the activity has saved its state.
            if (XyBaseInfo.restricted_login) {
                XyLoginDialog dialog = new XyLoginDialog();
                // Uses the platform android.app FragmentManager, which matches the imported
                // FragmentTransaction, not the support library.
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.add(dialog, "XyLoginDialog");
                transaction.addToBackStack(null);

                transaction.commitAllowingStateLoss();
            }
            dismiss();

        } else if (v == xiyu_btn_binding_card) {
            String card_name = xiyu_et_card_name.getText().toString().trim();
            String number = xiyu_et_card_number.getText().toString().trim();
            // Both fields are trimmed first, so input of only spaces counts as empty and shows the
            // toast.
            if (!TextUtils.isEmpty(card_name) && !TextUtils.isEmpty(number)) {
                bindCard(card_name, number);
            } else {
                ToastUtil.showShort(getActivity(), "姓名或者身份证号码不能为空");
            }
        }
    }

    private void bindCard(String card_name, String number) {
        // onSuccess and onFailed each cancel this loading dialog, so every response closes it.
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.bindingCard(XyBaseInfo.gUser.getUser_id(),
                card_name, number, new XyHttpCallback<CardBean>() {
            @Override
                    public void onSuccess(final CardBean cardBean) {
                        XyLoadingDialog.cancelDialogForLoading();
                        // Only code 200 counts as bound; any other code shows the server message
                        // and keeps the form open.
                        if (cardBean.getCode() == 200) {
                            //移除限制登陆的监听
                            XySDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    XyBaseInfo.restricted_login=false;
                                }
                            });
                            // Pending callbacks are removed right after a successful binding,
                            // before the optional restart below.
                            HandlerThreadUtils.getInstance().removeCallbacks();
                            XyBaseInfo.gUser.setAge(cardBean.getData().getAge());
                            ToastUtil.showShort(getActivity(), "绑定身份证成功");
                            //开了宵禁
                            if (cardBean.getData().getCount_open() == 1 || (cardBean.getData().getNight_open_sign_out() == 1)) {
                                // The age comes from the response. For example, age 16 with
                                // count_open 1 restarts the thread with gUser's check_ts, while
                                // age 18 does not.
                                if (cardBean.getData().getAge() < 18) {
                                    XyBaseInfo.gUser.setMsg(cardBean.getData().getMsg());
                                    XyBaseInfo.gUser.setSign_out_msg(cardBean.getData().getSign_out_msg());
                                    HandlerThreadUtils.getInstance().startThread(getActivity(), XyBaseInfo.gUser.getCheck_ts());
                                }

                            }
                            // Dismisses only after the toast and any restart, since both use
                            // getActivity() while the dialog is still attached.
                            dismiss();
                        } else {
                            ToastUtil.showShort(getActivity(), cardBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // A failure closes the loading dialog and shows errorMsg; the dialog stays
                        // open with its input kept for another try.
                        XyLoadingDialog.cancelDialogForLoading();
                        ToastUtil.showShort(getActivity(), errorMsg);
                    }
                });
    }
}
