/*
 * Stand-in for the platform's wrapper of the Toutiao analytics SDK (outside code, not in the product).
 * It hands the events on to the AppLog stand-in (stubs/com/bytedance/applog); nothing is sent anywhere.
 */
package com.wx.platform.sdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

public class ToutiaoManager {
	private static final String TAG = "ToutiaoManager";
	private static ToutiaoManager instance;
	private boolean started = false;

	private ToutiaoManager() {
	}

	public static synchronized ToutiaoManager getInstance() {
		if (null == instance) {
			instance = new ToutiaoManager();
		}
		return instance;
	}

	/**
	 * The wrapped SDK has no init of its own: the first resume starts it with the app id and name.
	 */
	public void onResume(Activity act, String appName, String appId) {
		if (!started) {
			started = true;
			AppLog.init(act, new InitConfig(appId, appName).setLogger(new ILogger() {
				@Override
				public void log(String s, Throwable throwable) {
					Log.d(TAG, s, throwable);
				}
			}));
		}
		AppLog.onResume(act);
	}

	public void onPause(Activity act) {
		AppLog.onPause(act);
	}

	public void onStop(Activity act) {
		Log.d(TAG, "onStop " + act);
	}

	public void onCreateRole() {
		GameReportHelper.onEventCreateGameRole("create_gamerole");
	}

	public void onLogin(String uid) {
		GameReportHelper.onEventRegister("login", true);
	}
}
