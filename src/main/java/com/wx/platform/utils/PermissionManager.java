/*
 * Singleton that asks for runtime permissions and reports the outcome through a callback.
 * `requestPermissions` stores the permission list and callback, finds the ones still missing, and
 * asks the system with request code 27. The activity must forward `onRequestPermissionsResult` and
 * `onActivityResult` here. These recheck the stored list against the current grant state and then
 * call `onGranted`, call `onDenied`, or show a dialog that opens the app's settings page, also
 * with code 27. Below API 23 the callback is granted at once.
 */
package com.wx.platform.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 *
 */

public class PermissionManager {

	/**
	 * 必需的权限
	 */
	private String[] permissions;
	/**
	 * 未授权的权限
	 */
	List<String> deniedPermissions = new ArrayList<>();

	private static PermissionManager instance;
	/**
	 * Replaced on each `requestPermissions` call, so only the latest caller gets a result.
	 */
	private PermissionCallback callback = null;

	public interface PermissionCallback {
		/**
		 * 权限已全部授予时回调
		 */
		void onGranted();

		/**
		 * 仍有权限未授予时回调
		 */
		void onDenied();
	}

	private PermissionManager() {
	}

	/**
	 * 权限管理单例初始化
	 *
	 * @return PermissionManager
	 */
	public static PermissionManager getInstance() {
		if (null == instance) {
			synchronized (PermissionManager.class) {
				if (null == instance) {
					instance = new PermissionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获得未授权的权限列表
	 */
	private List<String> getDeniedPermissions(Activity context) {
		// Clears and refills the shared list. `requestPermissions` reads that field directly right
		// after calling this.
		deniedPermissions.clear();
		// A null or empty array, or any empty name, leaves nothing denied. For example, calling
		// `requestPermissions(act, cb)` with no names ends in `onGranted`.
		if (!isAnyEmpty(permissions)) {
			for (int i = 0; i < permissions.length; i++) {
				if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					deniedPermissions.add(permissions[i]);
				}
			}
		}
		return deniedPermissions;
	}

	/**
	 * 显示询问Dialog
	 *
	 * @param activity
	 */
	@SuppressLint("NewApi")
	public static void showDialog(Activity activity, String msg, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelOnclick) {
		// Made non-cancelable so the user must choose. "设置" runs `onClickListener` and "取消" runs
		// `cancelOnclick`.
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		alertDialog.setTitle("权限申请");
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("设置", onClickListener);
		alertDialog.setNegativeButton("取消", cancelOnclick);
		alertDialog.create();
		alertDialog.setCancelable(false);

		alertDialog.show();
	}

	/**
	 * 判断是否有空
	 *
	 * @param ss
	 * @return
	 */
	private boolean isAnyEmpty(String... ss) {
		if (ss == null || ss.length <= 0) {
			return true;
		}

		for (String s : ss) {
			if (TextUtils.isEmpty(s)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 打开APP的详情设置
	 */
	private void openAppSettings(Activity act) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", act.getPackageName(), null));
		// Request code 27 is the value `onActivityResult` checks for when the user returns from
		// settings.
		act.startActivityForResult(intent, 27);
	}

	/**
	 * 在onActivityResult里面调用该方法
	 */
	public void onActivityResult(Activity act, int requestCode, int resultCode,
								 Intent data) {
		if (null != callback) {

				if (27 == requestCode) {
					// Decides from the current grant state of the stored permissions, not from
					// `resultCode`.
					if (getDeniedPermissions(act).size() > 0) {
						//说明未给权限
						callback.onDenied();

					} else {
						callback.onGranted();
					}
			}
		}
	}

	/**
	 * 在onRequestPermissionsResult里面调用
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(final Activity act, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (27 == requestCode) {
			if(null == callback){
				return;
			}
			if (Build.VERSION.SDK_INT >= 23) {
				// Rechecks every stored permission rather than reading the `grantResults` passed
				// in.
				if (getDeniedPermissions(act).size() > 0) {

					showDialog(act, "您的手机系统过高，缺少必要权限。\n\n请点击\"设置\"-\"权限\"打开所需权限。",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									act.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											openAppSettings(act);
										}
									});
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									callback.onDenied();
								}
							});
				} else {
					//权限已全部授予
					callback.onGranted();
				}
			}
		}

	}

	/**
	 * 申请权限
	 *
	 * @param act
	 * @param callback
	 */
	public void requestPermissions(final Activity act, PermissionCallback callback, String... permissions) {
		if (null == act || null == callback) {
			// A null activity or callback fails fast, before any state is stored.
			throw new RuntimeException("Permission init error!!");
		} else {
			this.callback = callback;
			this.permissions = permissions;

			if (Build.VERSION.SDK_INT < 23) {
				//6.0以下无需动态申请权限
				callback.onGranted();
			} else {
				//请求权限
				if (getDeniedPermissions(act).size() > 0) {
					// Only the still-missing permissions are requested. For example, asking for
					// CAMERA and STORAGE when CAMERA is already granted requests only STORAGE.
					String[] stringPermissions = new String[deniedPermissions
							.size()];
					deniedPermissions.toArray(stringPermissions);
					ActivityCompat.requestPermissions(act, stringPermissions, 27);
				} else {
					//权限已全部授予
					callback.onGranted();
				}
			}
		}
	}
}
