/*
 * Resets a forgotten password by SMS. sendResetCode requests a code of type "find" and shows the
 * server message. resetPassword submits the phone, both password fields and the code. A non-null
 * UserEntity reply counts as success, and the view gets a fixed message asking the user to log in
 * again. A null reply goes to onInvalidResult.
 */
package com.wx.sdk.presenter;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.Message;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.view.ResetPasswordView;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {

    public void sendResetCode(String phone) {
        LogUtils.d("Point","Send code start");
        if (loadView() == null) return;
        ApiClient.sendCode(phone, "find", new PCallBack() {
            public void handleResult(Message message) {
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

    public void resetPassword(String phone, String password, String password2, String code) {
        LogUtils.d("Point","reset start");
        if (loadView() == null) return;
        // ApiClient receives password2 in the slot before password, the reverse of this method's
        // parameter order. Keep that mapping when changing either signature.
        ApiClient.resetPassword(phone, password2, password, code, new PCallBack() {
            public void handleResult(UserEntity userEntity) {
                if (loadView() == null) return;
                if (userEntity!=null){
                    LogUtils.d("Point","reset success");
                    loadView().onResetSuccess("密码重置成功,请重新登录");
                }else {
                    // A null reply is reported here, unlike in sendResetCode, where a null message
                    // is dropped.
                    loadView().onInvalidResult();
                }

            }

            @Override
            public void onSuccess(Object o) {
                handleResult((UserEntity) o);
            }
        });
    }
}
