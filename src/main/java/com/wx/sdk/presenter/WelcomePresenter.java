/*
 * Performs the automatic login on the welcome screen with a stored account, uid, token and
 * optional password. The reply is saved, then sent to login success or authentication, with no
 * remind branch. Unlike the other presenters, this callback overrides onRequestBefore and
 * onComplete with empty bodies and also handles onError. A network exception therefore reaches the
 * view as a failed request.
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
import com.wx.sdk.view.WelcomeView;
import okhttp3.Request;

public class WelcomePresenter extends BasePresenter<WelcomeView> {

    public void welcome(String account, String uid, String password, String token) {
        LogUtils.d("Point","welcome  start");
        if (loadView() == null) return;
        // TextUtils.isEmpty is also true for null, so a null password is sent as an empty string.
        ApiClient.login(account, TextUtils.isEmpty(password) ? "" : password, uid, token, new PCallBack() {
            public void handleResult(ServerData serverData) {
                if (serverData != null) {
                    LogUtils.d("Point","welcome success");
                    UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                    WelcomeView view = loadView();
                    if (view == null) return;
                    if (serverData.getInfant() == null && !TextUtils.isEmpty(serverData.getIdcard())) {
                        view.onLoginSuccess(serverData);
                    } else {
                        view.onAuthRequired(serverData);
                    }
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                WelcomeView view = loadView();
                if (view != null) {
                    view.onRequestFailed();
                }
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                WelcomeView view = loadView();
                if (view != null){
                    // The error code splits the failure: a code below 4000, such as 3001, goes to
                    // onRequestFailed, and 4000 or above, such as 4001, goes to onInvalidResult.
                    if (httpStatus.getData().getErrorcode() < 4000) {
                        view.onRequestFailed();
                    } else {
                        view.onInvalidResult();
                    }
                }

            }

            @Override
            public void onRequestBefore() {}

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }
}
