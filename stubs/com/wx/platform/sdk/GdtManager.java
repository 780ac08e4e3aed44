/*
 * Stand-in for the platform's wrapper of the GDT (Tencent ads) conversion SDK (outside code, not in
 * the product). It only logs the events SdkController hands it; nothing is sent anywhere.
 */
package com.wx.platform.sdk;

import android.app.Application;
import android.util.Log;

public class GdtManager {
	private static final String TAG = "GdtManager";
	private static GdtManager instance;

	private GdtManager() {
	}

	public static synchronized GdtManager getInstance() {
		if (null == instance) {
			instance = new GdtManager();
		}
		return instance;
	}

	public void init(Application application, String appId, String secretKey) {
		Log.d(TAG, "init " + appId);
	}

	public void onCreateRole() {
		Log.d(TAG, "onCreateRole");
	}

	public void onLogin(String uid) {
		Log.d(TAG, "onLogin " + uid);
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}
}
