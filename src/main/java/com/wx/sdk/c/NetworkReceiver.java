/*
 * A single shared broadcast receiver that reports connectivity changes to one NetworkListener.
 * register() stores the listener and subscribes the shared instance to three broadcasts: Wi-Fi
 * state, Wi-Fi network state and connectivity. unregister() removes it. Only the connectivity
 * broadcast leads to a callback: a connected, available network calls onNetworkConnected(), and
 * any other state calls onNetworkDisconnected(). register() must set a listener before any
 * connectivity broadcast arrives, because the listener is called without a null check.
 */
package com.wx.sdk.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.wx.sdk.utils.LogUtils;

/**
 * @ClassName: NetworkReceiver
 * @Description:网络状态监听广播
 */

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Replaced on each register() call, so only the latest listener is notified.
     */
    NetworkListener listener;

    public interface NetworkListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    private static NetworkReceiver instance = null;

    /**
     * Lazily creates the one shared receiver. register() and unregister() always operate on this
     * instance, whatever object they are called on.
     */
    public static NetworkReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkReceiver.class) {
                if (instance == null) {
                    instance = new NetworkReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * 判断网络类型
     */
    private String getNetworkName(int type) {
        // Types other than mobile and Wi-Fi give an empty name, so the log line then holds only
        // the suffix.
        String stateString = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {

            stateString = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            stateString = "WIFI网络";
        }
        return stateString;
    }

    /****************************************************************************************
     * 注销
     ****************************************************************************************/
    public void unregister(Context con) {
        // Android throws IllegalArgumentException if the receiver is not currently registered with
        // this context.
        con.unregisterReceiver(getInstance());
    }

    /*****************************************************************************************
     * 注册广播
     *****************************************************************************************/
    public void register(Context con, NetworkListener mNetworkListener) {

        this.listener = mNetworkListener ;
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// 监听wifi的打开与关闭

        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 监听wifi的连接状态

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听网络连接状态变化

        con.registerReceiver(getInstance(), intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The Wi-Fi state value is read but not used, so this broadcast causes no callback.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                networkInfo.getState();
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                // For example, a Wi-Fi network that is CONNECTED and available logs and calls
                // onNetworkConnected(). Another type in the same state calls it without logging. A
                // network that is DISCONNECTED or CONNECTING calls onNetworkDisconnected().
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtils.i("TAG", getNetworkName(networkInfo.getType()) + "连上");
                    }
                    listener.onNetworkConnected();
                } else {
                    LogUtils.i("TAG", getNetworkName(networkInfo.getType()) + "断开");
                    listener.onNetworkDisconnected();
                }
            }
        }
    }
}
