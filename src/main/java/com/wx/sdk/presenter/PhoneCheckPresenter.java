/*
 * Asks the server which phone number and username are bound to a login account, and passes those
 * and the server message to the view. An empty account is stopped locally with a message. A null
 * reply, or a view that is null when the reply arrives, ends the callback with nothing shown.
 */
package com.wx.sdk.presenter;

import android.text.TextUtils;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.model.BindingInfo;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.view.PhoneCheckView;

public class PhoneCheckPresenter extends BasePresenter<PhoneCheckView> {

    public void checkPhone(String account) {
        if (loadView() == null) return;
        if (TextUtils.isEmpty(account)) {
            loadView().showMessage("请输入正确的登录账号/手机号");
            return;
        }
        LogUtils.d("Point","Check the start of the phone");
        ApiClient.checkBinding(account, new PCallBack() {
            public void handleResult(BindingInfo bindingInfo) {
                if (loadView() == null) return;
                if (bindingInfo != null) {
                    loadView().onBindingInfo(bindingInfo.mobile_phone,bindingInfo.username,bindingInfo.msg);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((BindingInfo) o);
            }
        });
    }
}
