/*
 * Opens the system share chooser with a title, a text made from content, link and app name, and
 * optionally an image. A local image path is used directly. An http image is first downloaded on a
 * new thread into a fixed cache file, and the chooser is then opened back on the UI thread. The
 * image reaches other apps through a FileProvider with authority package name plus AUTHORITY. The
 * listener hears success as soon as the chooser starts, not when the user finishes sharing.
 */
package com.wx.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXShareListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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

	/**
	 * Lazily creates the one instance; it holds no state, so all callers share behaviour.
	 */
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
	 * 打开分享面板. 图片为网络地址时先下载到缓存目录 (下载失败则不带图片). 面板打开即回调成功, 无法打开时回调失败
	 */
	public void share(final Activity activity, final String title, final String content, final String imgPath,
			final String url, final String appName, final WXShareListener listener) {
		// An empty path shares text only. A path not starting with http is taken as a local file.
		// https addresses also start with http and are downloaded.
		if (TextUtils.isEmpty(imgPath) || !imgPath.startsWith("http")) {
			open(activity, title, content, TextUtils.isEmpty(imgPath) ? null : new File(imgPath), url, appName, listener);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file name is fixed, so each download replaces the previously shared image.
				File image = new File(activity.getCacheDir(), "wx_share_image");
				try (InputStream in = new URL(imgPath).openStream(); OutputStream out = new FileOutputStream(image)) {
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until read returns -1 at end of stream.
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} catch (Exception e) {
					LogTools.e("ShareManager", "image: " + e);
					// Any download or write failure drops the image, and the chooser still opens
					// with text only.
					image = null;
				}
				final File shared = image;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						open(activity, title, content, shared, url, appName, listener);
					}
				});
			}
		}).start();
	}

	private void open(Activity activity, String title, String content, File image, String url, String appName,
			WXShareListener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		StringBuilder text = new StringBuilder();
		// Non-empty parts are joined by newlines. For example, content "Hi", empty url and appName
		// "Game" give "Hi\nGame".
		for (String part : new String[]{content, url, appName}) {
			if (!TextUtils.isEmpty(part)) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		try {
			// isFile() also covers a local path that does not exist; the share then stays plain
			// text.
			if (null != image && image.isFile()) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM,
						FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY, image));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			// Any failure building the URI or starting the chooser reports failure instead of
			// success.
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
