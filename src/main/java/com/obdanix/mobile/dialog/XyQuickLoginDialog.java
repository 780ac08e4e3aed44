/*
 * Shows the account name and password from XyBaseInfo.gUser after a quick login, and blocks the
 * back key so the user must press a button to leave. When the init data's save_msg_state is 1, the
 * init data's message is shown and the screen is captured once after the first layout pass.
 * Otherwise that message is shown only if it is non-empty. The bind button opens the phone-binding
 * dialog when the user's open_bind is 2, and either button then closes this dialog.
 */
package com.obdanix.mobile.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseDialogFragment;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.utils.ScreenshotUtils;
import com.obdanix.mobile.utils.XyUtils;

import java.io.IOException;

/**
 * 快速登录页面
 */
public class XyQuickLoginDialog extends XyBaseDialogFragment implements View.OnClickListener {

    private TextView xiyu_tv_userName, xiyu_tv_password, xiyu_tv_msg;
    private ImageView xiyu_iv_enter, xiyu_iv_binding_phone;

    @Override
    public String getLayoutId() {
        return "xiyu_dialog_quick_login";
    }

    @Override
    public void initView(View view) {
        // Hides any loading dialog still showing when this page opens; XyBaseInfo.gUser must
        // already be set, since both text fields read from it.
        XyLoadingDialog.cancelDialogForLoading();
        xiyu_tv_userName = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_quick_name"));
        xiyu_tv_userName.setText(XyBaseInfo.gUser.getUsername());
        xiyu_tv_password = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_quick_password"));
        xiyu_tv_password.setText(XyBaseInfo.gUser.getPassword());

        xiyu_tv_msg = view.findViewById(XyUtils.addRInfo("id", "xiyu_tv_msg"));

        xiyu_iv_binding_phone = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_quick_bind_phone"));
        xiyu_iv_binding_phone.setOnClickListener(this);
        xiyu_iv_enter = view.findViewById(XyUtils.addRInfo("id", "xiyu_iv_quick_enter"));
        xiyu_iv_enter.setOnClickListener(this);

        if (XySDK.getInstance().getInitData().getData().getSave_msg_state() == 1){
            xiyu_tv_msg.setText(XySDK.getInstance().getInitData().getData().getJietu_msg());
            // 布局完成后截图保存一次账号信息
            xiyu_tv_userName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // XyBaseInfo.gContext must be an Activity here or the cast throws; an
                        // IOException is only printed and the dialog stays open.
                        ScreenshotUtils.copytocustompicturelib((Activity) XyBaseInfo.gContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Removing the listener after the first layout keeps the capture to one per
                    // display of the dialog.
                    xiyu_tv_userName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }else {
            if (!TextUtils.isEmpty(XySDK.getInstance().getInitData().getData().getJietu_msg())){
                xiyu_tv_msg.setText(XySDK.getInstance().getInitData().getData().getJietu_msg());
            }

        }

        //屏蔽按键--返回
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for every back-key event, down and up, which consumes it so the
                // dialog cannot be closed with back.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == xiyu_iv_enter) {
            dismiss();
        } else if (view == xiyu_iv_binding_phone) {

            if (XyBaseInfo.gUser.getOpen_bind() == 2){
                XyBindPhoneDialog bindPhoneDialog = new XyBindPhoneDialog();
                // The bind dialog is shown through this dialog's fragment manager before this one
                // is dismissed.
                bindPhoneDialog.showAllowingStateLoss(getFragmentManager(),"XyBindPhoneDialog");
                dismiss();
            }else {
                dismiss();
            }

        }
    }
}
