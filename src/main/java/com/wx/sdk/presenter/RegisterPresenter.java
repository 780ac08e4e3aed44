/*
 * Registers a new account with a password, or fetches a generated guest account. register first
 * checks its input locally: both values must be non-empty, the account 5 to 60 characters and the
 * password 6 to 30. On success the user info is saved, and the view is sent to authentication or
 * login success. Then an H5 dialog is opened with the account and password. loginAsGuest only
 * passes the guest account and password on to the view.
 */
package com.wx.sdk.presenter;

import android.text.TextUtils;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.GuestStatus;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PTools;
import com.wx.sdk.view.RegisterContract;

public class RegisterPresenter extends BasePresenter<RegisterContract> {

    public void register(final String account, final String password) {
        final RegisterContract view = loadView();
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // Empty input goes to the view's message, while the length checks below use a toast
            // instead.
            loadView().showMessage("账号或密码不能为空");
            return;
        }
        // The bounds are inclusive: a 5- or 60-character account passes, while 4 or 61 characters
        // is rejected before any request.
        if (account.length()<5 || account.length()>60){
            PTools.showToast(SdkManager.getActivity(),"账号长度不能小于5位,大于60位");
            return;
        }
        if (password.length()<6 || password.length()>30){
            PTools.showToast(SdkManager.getActivity(),"密码长度不能小于6位,大于30位");
            return;
        }
        LogUtils.d("Point","Registration begins");
        ApiClient.register(account, password, new PCallBack() {
            public void handleResult(ServerData serverData) {
                if (serverData != null) {
                    LogUtils.d("Point","Registration success");
                    UserDbManager.getInstance().saveAccount(serverData.getUserInfo());
                    RegisterContract view = loadView();
                    if (view == null) {
                        return;
                    }
                    // Without an ID card on record the user still has to authenticate
                    if (TextUtils.isEmpty(serverData.getIdcard())) {
                        view.onAuthRequired(serverData);
                    } else {
                        view.onLoginSuccess(serverData);
                    }
                    // This runs after the view callback. It takes the account from the reply but
                    // the password from the method argument, which the reply does not supply.
                    SdkManager.getInstance().openH5Dialog(serverData.getAccount(), password, false);
                }

            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                // The view is fetched fresh here instead of using the one captured at the start of
                // register.
                RegisterContract view = loadView();
                if (view == null) {
                    return;
                }
                view.showMessage("");
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((ServerData) o);
            }
        });
    }

    public void loginAsGuest() {
        if (loadView() == null) return;
        ApiClient.getGuestAccount(new PCallBack() {
            public void handleResult(GuestStatus status) {
                if (status != null && loadView() != null) {
                    loadView().onGuestAccount(status.getAccount(), status.getPassword());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((GuestStatus) o);
            }
        });
    }
}
