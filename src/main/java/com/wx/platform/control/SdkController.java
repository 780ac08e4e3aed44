/*
 * Singleton that turns `WXSetting` values into per-SDK enabled flags during `init`, then passes
 * lifecycle, login and role events on to the SDKs whose flags are set. The flags and `setting` are
 * shared state. `init` writes them, and `onResume`, `onPause`, `onStop`, `notifyLogin` and
 * `submitRoleData` read them. Until `init` has run, every flag is false, so the gated calls do
 * nothing. The push, level-up and `onStart` calls are not gated and run regardless.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.platform.sdk.BaiduManager;
import com.wx.platform.sdk.GdtManager;
import com.wx.platform.sdk.InitManager;
import com.wx.platform.sdk.ShareManager;
import com.wx.platform.sdk.ToutiaoManager;
import com.wx.platform.sdk.UcManager;
import com.wx.platform.sdk.PushManager;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXSetting;

/**
 * Forwards lifecycle and role events to the configured third-party SDKs.
 *
 */
public class SdkController {

	/**
	 * Assigned only in `init`. `onResume` reads it only when `toutiaoEnabled` is true, and only
	 * `init` sets that flag, so it is non-null there.
	 */
	private WXSetting setting;

	/**
	 * Whether the Toutiao SDK is configured
	 */
	public boolean toutiaoEnabled = false;
	/**
	 * These flags start false and only `init` sets them to true. Nothing resets them, so a second
	 * `init` can enable more SDKs but never disable one.
	 */
	private boolean ucEnabled = false;
	private boolean gdtEnabled = false;
	private boolean baiduEnabled = false;

	private SdkController() {
	}

	private static SdkController instance;

	/**
	 * Returns the singleton instance
	 *
	 * @return SdkController
	 */
	public static SdkController getInstance() {
		// Lazy creation. The second null check inside the lock stops two threads that both passed
		// the first check from each building an instance.
		if (null == instance) {
			synchronized (SdkController.class) {
				if (null == instance) {
					instance = new SdkController();
				}
			}
		}
		return instance;
	}

	private void initSdkConfig(Context context) {
		WXControlCenter.getInstance().initConfig(context);
	}

	/**
	 * A key counts as configured when its value is neither empty nor "0"
	 *
	 * @return true if configured
	 */
	private boolean isConfigured(String key, WXSetting wxSetting) {
		// `getString` returns "" for a missing key. So "0" gives false, a missing or empty value
		// gives false, and a value such as "abc" gives true.
		return !"0".equals(wxSetting.getString(key)) && !TextUtils.isEmpty(wxSetting.getString(key));
	}


	/**
	 * Forwards onResume to the enabled SDKs
	 *
	 * @param act
	 */
	public void onResume(Activity act) {
		if (toutiaoEnabled) {
			ToutiaoManager.getInstance().onResume(act,
					setting.getString("toutiao_appName"),
					setting.getString("toutiao_appId"));
		}
		if (ucEnabled) {
			UcManager.getInstance().onResume();
		}
	}

	/**
	 * Reports role data
	 *
	 * @param act
	 */
	public void submitRoleData(Activity act, SubmitData submitData) {

		// Dispatches on the type id. ENTER_SERVER only submits to `RoleDataCenter`, CREATE_ROLE
		// uploads and notifies the enabled SDKs, and any other id is ignored.
		switch (submitData.getTypeId()) {
			case SubmitData.TYPEID_ENTER_SERVER:
				LogTools.e("Data", "submitRoleData;@type:SubmitData.TYPEID_ENTER_SERVER");

				RoleDataCenter.getInstance().submitRoleData(submitData);
				break;
			case SubmitData.TYPEID_CREATE_ROLE:
				LogTools.e("Data", "submitRoleData;@type:SubmitData.TYPEID_CREATE_ROLE");

				RoleDataCenter.getInstance().uploadRoleData(submitData);

				if (gdtEnabled) {
					GdtManager.getInstance().onCreateRole();
				}
				// Runs whatever the flags are. A null or empty sdkUid is sent as "0", because
				// `TextUtils.isEmpty` covers both cases.
				PushManager.getInstance().setAttribute(act, "UserId", TextUtils.isEmpty(submitData.getSdkUid()) ? "0" : submitData.getSdkUid());

				if (toutiaoEnabled) {
					ToutiaoManager.getInstance().onCreateRole();
				}

				if (ucEnabled) {
					UcManager.getInstance().onCreateRole();
					UcManager.getInstance().onRoleUpdate();
				}

				if (baiduEnabled) {
					BaiduManager.getInstance().onCreateRole();
					BaiduManager.getInstance().onRoleUpdate();
				}
				break;
			case SubmitData.TYPEID_LEVELUP:
				LogTools.e("Data", "submitRoleData;@type:SubmitData.TYPEID_LEVELUP");

				LogTools.e("Data", "level up success");
				UcManager.getInstance().onLevelUp();
				BaiduManager.getInstance().onLevelUp();
				break;
			default:
				break;
		}

	}

	/**
	 * Initializes the configured SDKs from the application
	 *
	 * @param application
	 */
	public void init(Application application) {
		// `isSuccessful` is false when the store holds no entries, and that triggers loading the
		// configuration through `WXControlCenter`.
		setting = WXControlCenter.getInstance().getWxSetting();
		if (!setting.isSuccessful()) {
			initSdkConfig(application);
		}
		//Toutiao
		if (isConfigured("toutiao_appName", setting)
				&& isConfigured("toutiao_appId", setting)) {
			toutiaoEnabled = true;
		}


		//GDT

		if (isConfigured("", setting)
				&& isConfigured("gdt_appSecretKey", setting)) {
			gdtEnabled = true;
			GdtManager.getInstance().init(application,
					setting.getString(""),
					setting.getString("gdt_appSecretKey"));
		}

		//Share
		if (isConfigured("share_appKey", setting)
				&& isConfigured("share_appSecret", setting)) {
			ShareManager.getInstance().init(application,
					setting.getString("share_appKey"),
					setting.getString("share_appSecret"));
		}

		//Push
		if (isConfigured("push_pushSecret", setting)) {
			PushManager.getInstance().init(application, setting.getString("push_pushSecret"));
		}

		//UC
		if (isConfigured("uc_appName", setting)
				&& isConfigured("", setting)) {
			UcManager.getInstance().init(application, setting.getString("uc_appName"),
					setting.getString(""));
			ucEnabled = true;
		}

		//Baidu
		if (isConfigured("baidu_appId", setting)
				&& isConfigured("baidu_appSecret", setting)) {
			BaiduManager.getInstance().init(application,
					setting.getString("baidu_appId"),
					setting.getString("baidu_appSecret"));
			baiduEnabled = true;
		}
		// Runs after the per-SDK setup whether or not any SDK was enabled.
		InitManager.getInstance().init(application);
	}

	/**
	 * Notifies the enabled SDKs of a login
	 *
	 * @param uid
	 */
	public void notifyLogin(String uid) {

		if (gdtEnabled) {
			GdtManager.getInstance().onLogin(uid);
		}
		if (toutiaoEnabled) {
			ToutiaoManager.getInstance().onLogin(uid);
		}

		if (ucEnabled) {
			UcManager.getInstance().onLogin(uid);
		}
		if (baiduEnabled) {
			BaiduManager.getInstance().onLogin();
		}
	}

	/**
	 * Runs the role data reset after a 3 second delay
	 */
	public void onDelayedInit() {
		// `new Handler()` binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The reset runs on that thread 3000 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RoleDataCenter.getInstance().reset();
			}
		}, 3000);
	}

	/**
	 * Forwarded to push on every start, with no flag check.
	 */
	public void onStart(Activity act) {
		PushManager.getInstance().onStart(act);
	}

	/**
	 * Forwards onPause to the enabled SDKs
	 *
	 * @param act
	 */
	public void onPause(Activity act) {
		// Only Toutiao and GDT receive pause events. UC and Baidu get none here.
		if (toutiaoEnabled) {
			ToutiaoManager.getInstance().onPause(act);

		}

		if (gdtEnabled) {
			GdtManager.getInstance().onPause();
		}
	}

	public void onStop(Activity act) {
		if (toutiaoEnabled) {
			ToutiaoManager.getInstance().onStop(act);
		}
	}
}
