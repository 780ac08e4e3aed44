/*
 * Stand-in for the platform's wrapper of a social-share SDK's app registration (outside code, not in
 * the product). It only logs the keys; the share itself is com.wx.platform.share.ShareManager.
 */
package com.wx.platform.sdk;

import android.app.Application;
import android.util.Log;

public class ShareManager {
	private static final String TAG = "ShareManager";
	private static ShareManager instance;

	private ShareManager() {
	}

	public static synchronized ShareManager getInstance() {
		if (null == instance) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void init(Application application, String appKey, String appSecret) {
		Log.d(TAG, "init " + appKey);
	}
}
