/*
 * Base HTTP callback that adds shared UI handling around each request. A loading view is shown
 * before the request and dismissed on completion. Transport errors show a fixed network toast.
 * Server failures are shown as either a toast or an alert, and error code 4001 adds a re-login
 * action to the alert's OK button.
 */
package com.wx.sdk.callback;

import android.widget.Toast;

import com.wx.sdk.common.SdkManager;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.utils.LogUtils;
import com.wx.sdk.utils.PAlertManager;
import com.wx.sdk.utils.PTools;
import okhttp3.Request;

public abstract class PCallBack<T> extends PHttpCallback<T> {

    /**
     * Created in onRequestBefore() and cleared in onComplete(), so one callback object tracks one
     * loading view at a time.
     */
    private PAlertManager pAlertManager = null;
    protected static final int SESSION_TIMEOUT = 1110;

    private static final String TAG = "PCallBack";

    @Override
    public void onRequestBefore() {
        // 这里可以展示dialog,根据自己的需求实现
        pAlertManager = new PAlertManager();
        pAlertManager.showLoadingView(SdkManager.getActivity(), "加载中..");
    }

    @Override
    public void onComplete() {
        if( pAlertManager != null )
        {
            pAlertManager.dissmissLoadingView();
            pAlertManager = null;
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        if ( e != null)
            LogUtils.d(TAG, e.getMessage() + "当前网络异常,请检查网络设置");
        // The toast is shown even when no exception is passed.
        PTools.showToast(SdkManager.getActivity(),"当前网络异常,请检查网络设置");
    }

    @Override
    public void onFailure(HttpStatus response) {
        if (null != response) {
            try {
                final String msg = response.getData().getMsg();
                final boolean isLong = response.getData().getLongmsg();
                final int errorcode = response.getData().getErrorcode();

                LogUtils.e(TAG, "errorcode:" + errorcode + ";msg:" + msg);
                // Only error code 4001 gets a click action; every other alert closes without one.
                final PAlertManager.onClickListener listener = errorcode == 4001 ? new PAlertManager.onClickListener() {
                    @Override
                    public void onClick() {
                        // Acts only while the bind flag is set. It clears the flag, logs out and
                        // logs in again automatically, so later clicks do nothing until the flag
                        // is set again.
                        if (SdkManager.getInstance().isBindRequired()) {
                            LogUtils.e(TAG, "show officialLogin...");
                            SdkManager.getInstance().setBindRequired(false);
                            SdkManager.getInstance().logout();
                            SdkManager.getInstance().autoLogin();
                        }
                    }
                } : null;

                // Example: errorcode 4001 gives an alert with the re-login listener. Errorcode 200
                // with longmsg false gives a short toast. Errorcode 200 with longmsg true gives an
                // alert with no listener.
                if( isLong || errorcode >= 4000){
                    PAlertManager.showMessageOK(SdkManager.getActivity(), msg, listener);
                }else{
                    Toast.makeText(SdkManager.getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception while reading the response, such as missing data, is printed, and
                // no message is shown.
                e.printStackTrace();
            }
        }
    }

}
