/*
 * Stand-in for the platform's wrapper of the UC ad-tracking SDK (outside code, not in the product).
 * It only logs the events SdkController hands it; nothing is sent anywhere.
 */
package com.wx.platform.sdk;

import android.app.Application;
import android.util.Log;

public class UcManager {
	private static final String TAG = "UcManager";
	private static UcManager instance;

	private UcManager() {
	}

	public static synchronized UcManager getInstance() {
		if (null == instance) {
			instance = new UcManager();
		}
		return instance;
	}

	public void init(Application application, String appName, String appId) {
		Log.d(TAG, "init " + appName + " " + appId);
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onCreateRole() {
		Log.d(TAG, "onCreateRole");
	}

	public void onRoleUpdate() {
		Log.d(TAG, "onRoleUpdate");
	}

	public void onLevelUp() {
		Log.d(TAG, "onLevelUp");
	}

	public void onLogin(String uid) {
		Log.d(TAG, "onLogin " + uid);
	}
}
