/*
 * Stand-in for the platform's wrapper of a push SDK (outside code, not in the product). It only logs
 * what it is given; nothing is sent anywhere and no push arrives.
 */
package com.wx.platform.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class PushManager {
	private static final String TAG = "PushManager";
	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (null == instance) {
			instance = new PushManager();
		}
		return instance;
	}

	public void init(Application application, String pushSecret) {
		Log.d(TAG, "init");
	}

	public void onStart(Activity act) {
		Log.d(TAG, "onStart " + act);
	}

	public void setAttribute(Activity act, String key, String value) {
		Log.d(TAG, "setAttribute " + key + "=" + value);
	}
}
