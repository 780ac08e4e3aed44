/*
 * Stand-in for the platform's wrapper of the Baidu ad-tracking SDK (outside code, not in the
 * product). It only logs the events SdkController hands it; nothing is sent anywhere.
 */
package com.wx.platform.sdk;

import android.app.Application;
import android.util.Log;

public class BaiduManager {
	private static final String TAG = "BaiduManager";
	private static BaiduManager instance;

	private BaiduManager() {
	}

	public static synchronized BaiduManager getInstance() {
		if (null == instance) {
			instance = new BaiduManager();
		}
		return instance;
	}

	public void init(Application application, String appId, String appSecret) {
		Log.d(TAG, "init " + appId);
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

	public void onLogin() {
		Log.d(TAG, "onLogin");
	}
}
