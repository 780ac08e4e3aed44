/*
 * Collects a name and ID number, checks them on the device, and submits them for the user held in
 * XyBaseInfo.gUser. A 200 reply clears the restricted-login flag, stores the returned age and
 * closes the host activity. onCreateView wires the close icon and the submit button to two
 * listeners. The submit listener validates input and hands off to bindCard, whose callback makes
 * every state change on the shared gUser and the HandlerThreadUtils instance. onCreateView reads
 * gUser without a null check, so gUser must be set before this view is created.
 */
package com.obdanix.mobile.activity.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.CardBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.HandlerThreadUtils;
import com.obdanix.mobile.utils.XyUtils;

/**
 * Keeps no user data of its own: everything it reads and writes about the user lives in the static
 * XyBaseInfo.gUser.
 */
public class XyBindCardFragment extends Fragment {

    /**
     * Kept as fields because the submit listener reads them after onCreateView has returned.
     */
    private EditText cardNameEditText;
    private EditText cardEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout and every view id are resolved from type and name strings through
        // XyUtils.addRInfo.
        View layout = inflater.inflate(XyUtils.addRInfo("layout", "xiyu_fragment_bind_card"), container, false);
        // A clickable root consumes touches on its empty areas, so they do not reach views lying
        // behind this fragment.
        layout.setClickable(true);
        ImageView ivClose = (ImageView) layout.findViewById(XyUtils.addRInfo("id", "xiyu_iv_close"));
        cardNameEditText = (EditText) layout.findViewById(XyUtils.addRInfo("id", "xiyu_et_bind_card_name"));
        cardEditText = (EditText) layout.findViewById(XyUtils.addRInfo("id", "xiyu_et_bind_card"));
        Button btLogin = (Button) layout.findViewById(XyUtils.addRInfo("id", "xiyu_bt_result_bind_card"));

        // force_bind values 1 and 3 hide the close icon; any other value, including 2, shows it.
        if (XyBaseInfo.gUser.getForce_bind() == 3 || XyBaseInfo.gUser.getForce_bind() == 1) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }

        ivClose.setOnClickListener(closeListener);
        btLogin.setOnClickListener(bindCardListener);

        return layout;
    }


    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // getActivity() returns null once the fragment is detached, so finish is only called
            // while it is attached.
            if (getActivity()!=null) {
                getActivity().finish();
            }
        }
    };

    private View.OnClickListener bindCardListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The click is handled only when isFastClick returns true; otherwise it is ignored.
            if (XyUtils.isFastClick()){
                if (getActivity()==null){
                    return;
                }
                String cardName = cardNameEditText.getText().toString().trim();
                String card = cardEditText.getText().toString().trim();

                // Checks run in order (name, then number, then number format); the first failure
                // shows a toast and returns, so bindCard never receives an empty value.
                if (TextUtils.isEmpty(cardName)) {
                    ToastUtil.showShort(getActivity(), "姓名或者身份证号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    ToastUtil.showShort(getActivity(), "身份证号码不能为空");
                    return;
                }
                if (!XyUtils.isIdNO(getActivity(), card)){
                    ToastUtil.showShort(getActivity(), "请输入正确的身份证号");
                    return;
                }

                bindCard(cardName,card);
            }
        }
    };


    private void bindCard(String cardName,String cardNumber){
        // The loading dialog opened here is cancelled first thing in both the success and the
        // failure callback.
        XyLoadingDialog.showDialogForLoading(getActivity());
        LoginImplAPI.bindingCard(XyBaseInfo.gUser.getUser_id(), cardName,cardNumber, new XyHttpCallback<CardBean>() {
            @Override
            public void onSuccess(final CardBean bean) {

                XyLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {

                    // Only this flag change is posted to the main thread; the statements after it
                    // run directly in the callback.
                    XySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XyBaseInfo.restricted_login = false;
                        }
                    });

                    // Pending callbacks are always removed on success, and the check restarts only
                    // for some users. Example: age 16 with count_open 1 restarts it with gUser's
                    // check_ts; age 20 leaves it stopped.
                    HandlerThreadUtils.getInstance().removeCallbacks();
                    XyBaseInfo.gUser.setAge(bean.getData().getAge());

                    ToastUtil.showShort(getActivity(), "绑定身份证成功");
                    // Minors under time limits get the play-time check restarted
                    if (bean.getData().getCount_open() == 1 || bean.getData().getNight_open_sign_out() == 1){
                        if (bean.getData().getAge() < 18) {
                            XyBaseInfo.gUser.setMsg(bean.getData().getMsg());
                            XyBaseInfo.gUser.setSign_out_msg(bean.getData().getSign_out_msg());
                            HandlerThreadUtils.getInstance().startThread(getActivity(), XyBaseInfo.gUser.getCheck_ts());
                        }
                    }
                    // The activity closes only on code 200; a failure leaves the page open so the
                    // user can correct the input and retry.
                    if (getActivity()!=null) {
                        getActivity().finish();
                    }

                }else{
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
}
