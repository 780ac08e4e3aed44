/*
 * Three separate requests share one pattern. Each returns early when loadView() is null, calls
 * ApiClient, and receives its result through onSuccess, which casts it and passes it to a local
 * handleResult. sendBindCode requests a code with the type "fbind", and the two bind calls take a
 * code as input. Both bind calls overwrite the returned account with the phone and set the mobile
 * flag before saving, but they report to the view differently.
 */
package com.wx.sdk.presenter;

import android.text.TextUtils;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.Message;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.view.BindContract;

/**
 * Handles phone binding: sending the code, then binding with either old credentials or the
 * account's session (uid and token).
 */
public class BindPresenter extends BasePresenter<BindContract> {

    public void sendBindCode(String phone) {
        LogUtils.d("Point","Send code start");
        if (loadView() == null) return;
        // The "fbind" type selects this variant of the shared sendCode request. The other
        // presenters pass "login" and "find".
        ApiClient.sendCode(phone, "fbind", new PCallBack() {
            public void handleResult(Message message) {
                // loadView() is checked again here, not only before sending, because the reply
                // arrives later. A null message is ignored with nothing shown.
                if (loadView() == null) return;
                if (message!=null){
                    LogUtils.d("Point","Send code success");
                    loadView().onCodeSent(message);
                }
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                // Only failures reach onRequestFailed; a successful reply with no message shows
                // nothing.
                super.onFailure(httpStatus);
                if (loadView() == null) return;
                loadView().onRequestFailed();
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Message) o);
            }
        });
    }

    public void bindMobile(String oldAccount, String oldPassword, final String phone, String code) {
        LogUtils.d("Point","Bindings start");
        if (loadView() == null) return;
        // The old credentials go in the first pair of slots and the session pair stays empty.
        // bindAccount fills the opposite pair, so keep this argument order.
        ApiClient.bind(oldAccount,oldPassword,"","", phone, code, new PCallBack() {
            public void handleResult(ServerData serverData) {
                if (serverData!=null){
                    LogUtils.d("Point","Binding success");
                    // The phone replaces the returned account and the mobile flag is set before
                    // saving, so the stored entry is keyed to the bound phone.
                    serverData.setAccount(phone);
                    serverData.setIsmobile(true);
                    UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                    if (loadView() == null) return;
                    // The same rule as the login screens applies: no infant data and a non-empty
                    // ID card gives a full login, and anything else asks for authentication.
                    // Unlike the login flows, there is no remind branch.
                    if (serverData.getInfant() == null && !TextUtils.isEmpty(serverData.getIdcard())) {
                        loadView().onLoginSuccess(serverData);
                    } else {
                        loadView().onAuthRequired(serverData);
                    }
                }

            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }

    public void bindAccount(final String uid, final String token, final String phone, String code) {
        LogUtils.d("Point","Bindings start");
        if (loadView() == null) return;
        ApiClient.bind("","", uid, token, phone, code, new PCallBack() {
            public void handleResult(ServerData serverData) {
                if (serverData!=null){
                    LogUtils.d("Point","Binding success");
                    serverData.setAccount(phone);
                    serverData.setIsmobile(true);
                    UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                    if (loadView() == null) return;
                    // Only the uid is passed on. Unlike bindMobile, no ID-card or infant check is
                    // made here.
                    loadView().onAccountBound(serverData.getUid());
                }

            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }
}
