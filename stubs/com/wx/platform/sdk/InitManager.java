/*
 * Stand-in for the platform's start hook for the outside SDKs it wraps (outside code, not in the
 * product). It only logs the start.
 */
package com.wx.platform.sdk;

import android.app.Application;
import android.util.Log;

public class InitManager {
	private static final String TAG = "InitManager";
	private static InitManager instance;

	private InitManager() {
	}

	public static synchronized InitManager getInstance() {
		if (null == instance) {
			instance = new InitManager();
		}
		return instance;
	}

	public void init(Application application) {
		Log.d(TAG, "init " + application.getPackageName());
	}
}
