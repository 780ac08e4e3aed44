/*
 * Stand-in for the platform's wrapper of the Toutiao analytics SDK (outside code, not in the product).
 * It only logs the events SdkController hands it; nothing is sent anywhere.
 */
package com.wx.platform.sdk;

import android.app.Activity;
import android.util.Log;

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
	 * The wrapped SDK has no init of its own: the first resume starts it with the app name and id.
	 */
	public void onResume(Activity act, String appName, String appId) {
		if (!started) {
			started = true;
			Log.d(TAG, "start " + appName + " " + appId);
		}
		Log.d(TAG, "onResume " + act);
	}

	public void onPause(Activity act) {
		Log.d(TAG, "onPause " + act);
	}

	public void onStop(Activity act) {
		Log.d(TAG, "onStop " + act);
	}

	public void onCreateRole() {
		Log.d(TAG, "onCreateRole");
	}

	public void onLogin(String uid) {
		Log.d(TAG, "onLogin " + uid);
	}
}
