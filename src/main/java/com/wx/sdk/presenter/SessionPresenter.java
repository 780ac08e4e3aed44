/*
 * Switches to a saved session by logging in with the account, uid and token and an empty password.
 * No loadView() check comes before sending, and the reply is dropped if the view is null when it
 * arrives. A non-null reply is saved, then sent to login success, to remind with the "switchUI"
 * tag, or to authentication, using the same infant and ID-card rule as the other login flows.
 */
package com.wx.sdk.presenter;

import android.text.TextUtils;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.view.SessionView;

public class SessionPresenter extends BasePresenter<SessionView> {

    public void switchSession(String account, String uid, String token) {
        LogUtils.d("Point","session start");
        ApiClient.login(account, "", uid, token, new PCallBack() {
            public void handleResult(ServerData serverData) {
                SessionView view = loadView();
                if (serverData == null || view == null) {
                    return;
                }
                UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                // For example, no infant data with an ID card gives success; infant data with
                // remind true gives onRemind; and remind false gives onAuthRequired.
                if (serverData.getInfant() == null && !TextUtils.isEmpty(serverData.getIdcard())) {
                    view.onLoginSuccess(serverData);
                } else if (serverData.isRemind()) {
                    view.onRemind(serverData, "switchUI");
                } else {
                    view.onAuthRequired(serverData);
                }
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                if (loadView() == null) {
                    return;
                }
                // Only error codes below 4000 are reported to the view
                if (httpStatus.getData().getErrorcode() < 4000) {
                    loadView().onRequestFailed();
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }
}
