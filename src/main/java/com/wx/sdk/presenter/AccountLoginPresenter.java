/*
 * Logs in with an account and password and routes the server reply to one of three view callbacks.
 * Empty input is rejected locally with a toast, and no request is sent. Otherwise ApiClient.login
 * is called with its two trailing arguments empty. The callback's onSuccess casts the result to
 * ServerData and hands it to the local handleResult, which saves the user info and then chooses
 * login success, remind or authentication.
 */
package com.wx.sdk.presenter;

import android.text.TextUtils;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.AccountLoginView;

public class AccountLoginPresenter extends BasePresenter<AccountLoginView> {

    public void login(String account, String password) {
        // Nothing is done, not even the input check, when loadView() returns null.
        if (loadView() == null) {
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            PTools.showToast(SdkManager.getActivity(), "账号或密码不能为空");
            return;
        }
        LogUtils.d("Point","Login start");
        ApiClient.login(account, password, "", "", new PCallBack() {
            public void handleResult(ServerData serverData) {
                if (serverData != null) {
                    LogUtils.d("Point","Login success");
                    AccountLoginView view = loadView();
                    // The account is saved before the view check, so it is stored even if
                    // loadView() returns null by the time the reply arrives.
                    UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                    if (view == null) {
                        return;
                    }
                    // Success needs both no infant data and a non-empty ID card. For example, a
                    // reply with an ID card and infant data falls through to the remind or auth
                    // branch.
                    if (serverData.getInfant() == null && !TextUtils.isEmpty(serverData.getIdcard())) {
                        view.onLoginSuccess(serverData);
                    } else if (serverData.isRemind()) {
                        view.onRemind(serverData, "loginUI");
                    } else {
                        view.onAuthRequired(serverData);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }
}
