/*
 * Shows the saved account and, after a short countdown, logs it in with the stored credentials
 * unless the user switches accounts first. startTimer schedules a TimerTask that posts a message
 * to mHandler every second. The handler counts duration down and, once it turns negative, stops
 * the timer and calls LoginImplAPI.login. The switch button and onDestroy both stop the timer,
 * which cancels a login that has not started yet.
 */
package com.obdanix.mobile.activity.login.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdanix.game.sdk.XySDK;
import com.obdanix.mobile.activity.login.XySelectLoginActivity;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.api.LoginImplAPI;
import com.obdanix.mobile.net.entity.UserBean;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.platform.XyConnectSDK;
import com.obdanix.mobile.platform.XyLoginControl;
import com.obdanix.mobile.utils.XyUtils;

import java.util.Timer;
import java.util.TimerTask;

public class XyAutoLoginFragment extends Fragment {

    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Countdown in milliseconds; each tick lowers it by 1000, and nothing resets it.
     */
    private long duration = 2000;

    private String account;

    private XyLoginAccountFragment loginAccountFragment;

    private void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first run is immediate, then it repeats every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Both fields are set to null after cancelling, so a second call does nothing more.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(getActivity() == null){
                return;
            }
            // Starting from 2000, with ticks at 0, 1 and 2 seconds, duration becomes 1000, then 0,
            // then -1000, so login starts on the third tick, about two seconds after startTimer.
            // Because duration is never reset, a later startTimer call logs in on its first tick.
            duration -= 1000;
            if (duration < 0) {
                stopTimer();
                // The credentials are read from the stored values under xiyu_account and
                // xiyu_password; onCreateView reads the displayed account from the same key.
                final String account = XyUtils.getStringKeyForValue(getActivity(), "xiyu_account");
                final String password = XyUtils.getStringKeyForValue(getActivity(), "xiyu_password");
                //自动登录  直接执行
                LoginImplAPI.login(account, password, new XyHttpCallback<UserBean>() {
                    @Override
                    public void onFailed(String error) {
                        ToastUtil.showShort(getActivity(), error);
                        XySDK.getInstance().onResult(5, error);
                    }

                    @Override
                    public void onSuccess(UserBean user) {
                        // On success the float view service gets true as its last argument, unlike
                        // the registration path.
                        if (user.getCode() == 200) {
                            XyBaseInfo.gUser = user.getData();
                            XyLoginControl.getInstance().startFloatViewService(XyConnectSDK.getInstance().getActivity(), account, password, true);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastUtil.showShort(getActivity(), user.getMsg());
                            XySDK.getInstance().onResult(5, user.getMsg());
                        }
                    }
                });
            }
        }
    };

    private View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (XyUtils.isFastClick()) {
                if (getActivity() == null) {
                    return;
                }
                // The login fragment is created and added only once and is shown again on later
                // clicks. The boolean passed to hideOthersFragment is true the first time and
                // false afterwards.
                if (loginAccountFragment == null) {
                    loginAccountFragment = new XyLoginAccountFragment();
                    ((XySelectLoginActivity) getActivity()).addFragment(loginAccountFragment);
                    ((XySelectLoginActivity) getActivity()).hideOthersFragment(loginAccountFragment, true);
                } else {
                    ((XySelectLoginActivity) getActivity()).hideOthersFragment(loginAccountFragment, false);
                }
                // Stopping the timer here keeps the countdown from logging in the saved account
                // after the user has switched.
                stopTimer();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View autoLoginView = inflater.inflate(XyUtils.addRInfo("layout", "xiyu_fragment_auto_login"), container, false);
        autoLoginView.setClickable(true);//防止点击穿透
        if (getActivity() != null) {
            account = XyUtils.getStringKeyForValue(getActivity(), "xiyu_account");
        }

        Button btSwitchOtherAccount = (Button) autoLoginView.findViewById(XyUtils.addRInfo("id", "xiyu_switch"));
        TextView tvAccount = (TextView) autoLoginView.findViewById(XyUtils.addRInfo("id", "xiyu_tv_auto_account"));
        tvAccount.setText(account);

        btSwitchOtherAccount.setOnClickListener(switchListener);
        startTimer();

        return autoLoginView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the fragment is destroyed. A message already queued still has
        // to pass the getActivity check in the handler.
        stopTimer();
    }
}
