/*
 * Drives SMS login. sendLoginCode asks for a code of type "login" and shows the server's message
 * text. mobileLogin signs in with the phone and a code, and defaultLogin signs in with no
 * arguments. Each reply arrives through onSuccess, which casts it and calls the local
 * handleResult. Both login paths save the returned user info before choosing a view callback.
 * mobileLogin first stamps the phone as the account and sets the mobile flag, while defaultLogin
 * keeps the server's account as returned.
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
import com.wx.sdk.view.MobileLoginView;

public class MobileLoginPresenter extends BasePresenter<MobileLoginView> {

    public void sendLoginCode(String mobile) {
        LogUtils.d("Point","Send code start");
        if (loadView() == null) return;
        ApiClient.sendCode(mobile, "login", new PCallBack() {
            public void handleResult(Message message) {
                // A null message and a null view are both dropped silently; only a request failure
                // reaches onRequestFailed.
                if (message == null || loadView() == null) return;
                loadView().showMessage(message.msg);
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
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

    public void mobileLogin(final String mobile, String code) {
        LogUtils.d("Point","Mobile login start");
        if (loadView() == null) return;
        ApiClient.mobileLogin(mobile, code, new PCallBack() {
            public void handleResult(ServerData serverData) {
                MobileLoginView view = loadView();
                if (view == null) {
                    return;
                }
                // Unlike the other login flows, a null result here is reported to the view through
                // onInvalidResult instead of being ignored.
                if (serverData == null) {
                    view.onInvalidResult();
                } else {
                    serverData.setIsmobile(true);
                    serverData.setAccount(mobile);
                    UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                    // This path checks only the ID card and ignores infant data and the remind
                    // flag. For example, a reply with an ID card and infant data still goes to
                    // onLoginSuccess.
                    if (TextUtils.isEmpty(serverData.getIdcard())) {
                        LogUtils.d("Point","Mobile login success");
                        view.onAuthRequired(serverData);
                    } else {
                        view.onLoginSuccess(serverData);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }

    public void defaultLogin() {
        LogUtils.d("Point","Default login start");
        // No loadView() check comes before this request, so it is sent even without a view; the
        // result is dropped in the callback if the view is null.
        ApiClient.defaultLogin(new PCallBack() {
            public void handleResult(ServerData serverData) {
                MobileLoginView view = loadView();
                if (serverData == null || view == null) {
                    return;
                }
                UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                if (serverData.getInfant() == null && !TextUtils.isEmpty(serverData.getIdcard())) {
                    view.onLoginSuccess(serverData);
                } else if (serverData.isRemind()) {
                    LogUtils.d("Point","Default login success");
                    // The "mobileUI" tag passed with the remind identifies this screen, as
                    // "loginUI" and "switchUI" do in the other presenters.
                    view.onRemind(serverData, "mobileUI");
                } else {
                    view.onAuthRequired(serverData);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }
}
