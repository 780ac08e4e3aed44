/*
 * Submits a real name and ID card number for an account and reports the outcome to an AuthView. An
 * empty account or name, or an ID length other than the allowed ones, produces an error without a
 * request. On success the view shows the server message. If the reply also carries infant data,
 * the current user's stored ID card is cleared and the infant data is handed to SdkManager before
 * its notice is shown.
 */
package com.wx.sdk.presenter;

import android.text.TextUtils;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.callback.PCallBack;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.Message;
import com.wx.sdk.model.UserInfo;
import com.wx.sdk.net.ApiClient;
import com.wx.sdk.view.AuthView;

public class RealNamePresenter extends BasePresenter<AuthView> {

    public void verifyRealName(String account,String realName, String idCard) {
        // The view is captured once as a final local, so the callback uses this same instance
        // instead of calling loadView() again.
        final  AuthView view = loadView();
        if (view == null) return;
        if (TextUtils.isEmpty(account)){
            view.showError("登录失败,请重新登录");
            return;
        }
        if (TextUtils.isEmpty(realName)){
            view.showError("真实姓名或二代身份证号码错误");
            return;
        }
        // Only 15- and 18-digit ID card numbers are accepted
        if (idCard.trim().length() == 15 || idCard.trim().length() == 18) {
            ApiClient.verifyRealName(account,realName, idCard, new PCallBack() {
                public void handleResult(Message message) {
                    view.showAuthSuccess(message.msg);
                    UserInfo userInfo = SdkManager.getCurrentUser();
                    if (message.getInfant() != null && userInfo != null) {
                        // The ID card is blanked and the user is re-saved before the infant data
                        // is handled, so the stored account no longer carries an ID card. The
                        // infant branch also needs a current user; without one, only the success
                        // message is shown.
                        userInfo.setIdcard("");
                        UserDbManager.getInstance().saveAccount(userInfo);
                        SdkManager.getInstance().handleInfant(message.getInfant());
                        view.showNotice(message.getInfant().getNotice());
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResult((Message) o);
                }
            });
        }else {
            view.showError("真实姓名或二代身份证号码错误");
        }
    }
}
