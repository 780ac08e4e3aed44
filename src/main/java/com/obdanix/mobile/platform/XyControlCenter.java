/*
 * Holds session-wide SDK state in one shared instance: the latest pay params, the last order and
 * the last submitted extra data. sdkPay and sdkAuthPay each store the params and show a loading
 * dialog, then request an order over HTTP. On code 200 they keep the order, write its id into the
 * params, and either open XyWebPayActivity or hand the params to XiyuPay. Code 400 opens the
 * card-binding dialog, and other codes show a toast. The getters return these stored values, and
 * initAppInfo and setScreenOrientation write the static XyBaseInfo fields that other classes read.
 */
package com.obdanix.mobile.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XySDK;
import com.obdanix.game.sdk.XyUserExtraData;
import com.obdanix.game.sdk.plugin.XiyuPay;
import com.obdanix.mobile.activity.XyWebPayActivity;
import com.obdanix.mobile.base.XyAppInfo;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.dialog.XyBindCardDialog;
import com.obdanix.mobile.dialog.XyLoadingDialog;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.api.PayImplApi;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.net.entity.XyOrder;
import com.obdanix.mobile.net.entity.XyOrderBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.HandlerThreadUtils;
import com.obdanix.mobile.utils.XyUtils;

public class XyControlCenter {
    private static XyControlCenter instance;
    /**
     * Last value given to submitExtraData; null until that method has run once.
     */
    private XyUserExtraData extraData;
    /**
     * Set at the start of each pay call, before the request, so it holds the newest params even
     * when the order request fails.
     */
    private XyPayParams payParams;
    /**
     * Replaced only when an order request returns code 200; earlier failures leave the previous
     * order in place.
     */
    private XyOrder order;

    /**
     * Created lazily on first call; every caller afterwards shares the same fields.
     */
    public static XyControlCenter getInstance() {
        if (instance == null) {
            instance = new XyControlCenter();
        }
        return instance;
    }

    /**
     * Copies the app identity into static XyBaseInfo fields. XyPlatform.service and the float-menu
     * URL read game id, package and partner id from there, so this must run before either is used.
     */
    public void initAppInfo(XyAppInfo info) {
        XyBaseInfo.gContext = info.getCtx();
        XyBaseInfo.gGame_id = info.getGame_id();
        XyBaseInfo.gGame_pkg = info.getGame_pkg();
        XyBaseInfo.gPartner_id = info.getPartner_id();
        XyBaseInfo.gAd_mark = info.getAd_mark();
    }


    /**
     * Reads the boolean preference "xiyu_activate" through XyUtils.
     */
    public boolean isActive(Context mContext) {
        return XyUtils.getStringKeyForBoolValue(mContext, "xiyu_activate");
    }


    /**
     * Blanks every field of the current token and then asks XySDK to drop its user. If there is no
     * token object, nothing is changed.
     */
    private void setUserInfoNull() {
        if (XySDK.getInstance().getXYToken() != null) {
            XySDK.getInstance().getXYToken().setExtension(null);
            XySDK.getInstance().getXYToken().setSdkUserID(null);
            XySDK.getInstance().getXYToken().setSdkUsername(null);
            XySDK.getInstance().getXYToken().setToken(null);
            XySDK.getInstance().getXYToken().setSuc(false);
            XySDK.getInstance().getXYToken().setUserID(0L);
            XySDK.getInstance().getXYToken().setUsername(null);
            XySDK.getInstance().setUserNull();
        }
    }

    /**
     * Asks the server for an order and routes the payment by the reply code. Only a code 200 reply
     * moves on to web payment.
     */
    public void sdkPay(final Activity activity, final XyPayParams params) {
        payParams = params;
        XyLoadingDialog.showDialogForLoading(activity);
        PayImplApi.getOrder(activity, params, new XyHttpCallback<XyOrderBean>() {
            @Override
            public void onSuccess(XyOrderBean bean) {
                // The dialog is dismissed first in both callbacks, so every outcome closes the
                // loading dialog.
                XyLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {
                    order = bean.data;
                    // This changes the caller's params object, which is the same object stored in
                    // payParams, so getPayParams also returns the order id.
                    params.setOrderID(bean.data.getOrderid());
                    XySDK.getInstance().onResult(41, "get order success");
                    // The order is stored before the activity starts, so getOrder already returns
                    // it when the web pay screen opens.
                    openWebPay(activity);
                } else if (bean.getCode() == 400) {

                    // Code 400 shows the server message and then the card-binding dialog, and
                    // reports code 11 to the game.
                    ToastUtil.showLong(activity, bean.getMessage());
                    XyBindCardDialog bindCardDialog = new XyBindCardDialog();
                    bindCardDialog.show(activity.getFragmentManager(), "cardDialog");
                    XySDK.getInstance().onResult(11, "get oder fail");
                } else {

                    XySDK.getInstance().onResult(11, "get oder fail");
                    ToastUtil.showLong(activity, bean.getMessage());

                }
            }

            @Override
            public void onFailed(String msg) {
                // A transport failure only shows a short toast; no onResult code is reported on
                // this path.
                XyLoadingDialog.cancelDialogForLoading();

                ToastUtil.showShort(activity, msg);
            }
        });
    }

    public void queryAntiAddiction(Activity activity) {}


    /**
     * Follows the same steps as sdkPay, but also copies the order's ext into the params extension
     * and picks the payment channel from the order.
     */
    public void sdkAuthPay(final Activity activity, final XyPayParams params) {
        payParams = params;
        XyLoadingDialog.showDialogForLoading(activity);
        PayImplApi.getAuthOrder(activity, params, new XyHttpCallback<XyOrderBean>() {
            @Override
            public void onSuccess(XyOrderBean bean) {
                XyLoadingDialog.cancelDialogForLoading();
                if (bean.getCode() == 200) {
                    order = bean.data;
                    params.setOrderID(bean.data.getOrderid());
                    params.setExtension(bean.data.getExt());
                    XySDK.getInstance().onResult(41, "get auth order success");
                    // payType 1 hands the updated params to XiyuPay; any other value, for example
                    // 0 or 2, opens the web pay page.
                    if (bean.data.getPayType() == 1) {
                        XiyuPay.getInstance().pay(params);
                    } else {
                        openWebPay(activity);
                    }
                } else if (bean.getCode() == 400) {
                    ToastUtil.showLong(activity, bean.getMessage());
                    XyBindCardDialog bindCardDialog = new XyBindCardDialog();
                    bindCardDialog.show(activity.getFragmentManager(), "cardDialog");
                    XySDK.getInstance().onResult(11, "get oder fail");
                } else {
                    ToastUtil.showLong(activity, bean.getMessage());
                    XySDK.getInstance().onResult(11, "get oder fail");
                }
            }

            @Override
            public void onFailed(String msg) {
                XyLoadingDialog.cancelDialogForLoading();

                ToastUtil.showShort(activity, msg);
            }
        });
    }

    public void openWebPay(Activity activity) {
        // The intent carries no extras; only the activity class is given.
        activity.startActivity(new Intent(activity, XyWebPayActivity.class));
    }

    public void submitExtraData(XyUserExtraData extraData) {
        // The data is stored and code 42 is reported before the request is sent. A reply only logs
        // its code, and a failure is ignored.
        this.extraData = extraData;
        XySDK.getInstance().onResult(42, "sdk submitExtraData");
        LoginImplAPI.submitExtraData(extraData, new XyHttpCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Log.d("TAG", "code: " + baseResponse.getCode());
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public void sdkExit(Activity activity) {
        // Only reports code 36 to XySDK; no state is cleared here.
        XySDK.getInstance().onResult(36, "exit success");
    }

    public XyPayParams getPayParams() {
        return payParams;
    }

    public XyUserExtraData getUserExtraData() {
        return extraData;
    }

    /**
     * Null until an order request returns code 200; each later success overwrites it.
     */
    public XyOrder getOrder() {
        return order;
    }

    /**
     * 注销，恢复到游戏的初始状态
     *
     * @param activity
     */
    public void sdkLogout(Activity activity) {
        // Order of steps: clear the token, remove the float menu, turn off auto-login, report code
        // 8, then cancel HandlerThreadUtils callbacks.
        setUserInfoNull();
        XyLoginControl.getInstance().stopFloatView();
        // With this flag false, XyLoginControl.isAutoLogin returns false, so the next login opens
        // XySelectLoginActivity in "command" mode.
        XyUtils.setSharePreferences(activity, "xiyu_auto_login", false);
        XySDK.getInstance().onResult(8, "logout success");
        HandlerThreadUtils.getInstance().removeCallbacks();
    }

    /* 设置游戏的屏幕方向
     * @param orientation
     *         0:竖屏，
     *         1:横屏，
     *         2:自动旋转，
     *         3:感应横屏
     */
    public void setScreenOrientation(int orientation) {
        // Maps XyPlatform's constants to ActivityInfo values. For example, 3 becomes
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE, while an unknown value such as 7 falls to SENSOR,
        // the same as 2.
        switch (orientation) {
            case XyPlatform.SCREEN_ORIENTATION_PORTRAIT:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case XyPlatform.SCREEN_ORIENTATION_LANDSCAPE:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case XyPlatform.SCREEN_ORIENTATION_AUTO:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            case XyPlatform.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        // The value is only stored; no activity's orientation is changed here.
        XyBaseInfo.screenOrientation = orientation;
    }

}
