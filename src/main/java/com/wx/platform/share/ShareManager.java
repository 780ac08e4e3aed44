package com.wx.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXShareListener;

import java.io.File;

/**
 * 分享: 标题、内容、图片与链接交给系统的分享面板
 */
public class ShareManager {

	/**
	 * 图片文件经此FileProvider交给其他应用, 在清单中以 包名 + AUTHORITY 声明
	 */
	public static final String AUTHORITY = ".wxshare";

	private static ShareManager instance;

	private ShareManager() {
	}

	public static ShareManager getInstance() {
		if (null == instance) {
			synchronized (ShareManager.class) {
				if (null == instance) {
					instance = new ShareManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 打开分享面板. 面板打开即回调成功, 无法打开时回调失败
	 */
	public void share(Activity activity, String title, String content, String imgPath, String url, String appName,
			WXShareListener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(content)) {
			text.append(content);
		}
		if (!TextUtils.isEmpty(url)) {
			text.append(text.length() > 0 ? "\n" : "").append(url);
		}
		if (!TextUtils.isEmpty(appName)) {
			text.append(text.length() > 0 ? "\n" : "").append(appName);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		try {
			if (!TextUtils.isEmpty(imgPath) && new File(imgPath).isFile()) {
				Uri image = FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY, new File(imgPath));
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, image);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			activity.startActivity(Intent.createChooser(intent, title));
		} catch (Exception e) {
			LogTools.e("ShareManager", "share: " + e);
			if (null != listener) {
				listener.onShareFailure("分享失败");
			}
			return;
		}
		if (null != listener) {
			listener.onShareSuccess();
		}
	}
}
