/*
 * Shows the drawable named "channelsplash" centred in a full-screen overlay added through the
 * `WindowManager`, sized to the screen in the image's orientation. It removes the overlay after
 * the given time and then calls `onFinish`. When no such drawable exists, `onFinish` is called at
 * once. The context must be an `Activity`.
 */
package com.wx.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wx.common.tools.LogTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class SplashHelper {
	public interface SplashCallback {
		void onFinish();
	}

	/**
	 * `getIdentifier` returns 0 when nothing matches, and that is mapped to -1 so callers can test
	 * for a value of 0 or less.
	 */
	public static int getDrawableResId(Context context, String drawableName) {
		int ret = -1;
		ret = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
		if (0 == ret) {
			ret = -1;
		}
		return ret;
	}
	public static void show(final Context context, int times, String bgColor, final SplashCallback callback) {
		final int DEFAULT_TIME = 2000;

		int imgResId = getDrawableResId(context, "channelsplash");
		if (imgResId <= 0) {
			LogTools.e("splash", "not channelsplash,ignore this log");
			callback.onFinish();
			return;
		}
		// The cast throws `ClassCastException` when the context is not an `Activity`.
		Activity activity = (Activity) context;
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LinearLayout show = new LinearLayout(context);
		show.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		show.setGravity(Gravity.CENTER);

		// A time of 0 falls back to 2000 ms.
		if(0 == times || !Pattern.compile("^[0-9]+$").matcher(""+times).find()){
			times = DEFAULT_TIME;
		}
		if (!TextUtils.isEmpty(bgColor)) {
			// The colour is given without the '#', for example "FF0000" becomes "#FF0000".
			// `Color.parseColor` throws `IllegalArgumentException` on an unparseable value.
			show.setBackgroundColor(Color.parseColor("#" + bgColor));
		}

		// screen size
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The bitmap is decoded only to read its pixel size; the view itself loads the resource by
		// id.
		InputStream is = context.getResources().openRawResource(imgResId);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		Bitmap bmp = bmpDraw.getBitmap();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int width = bmp.getWidth();
		int height = bmp.getHeight();

		final ImageView img = new ImageView(context);
		img.setVisibility(View.VISIBLE);
		img.setImageResource(imgResId);

		// screen bounds in the image's orientation
		int defaultWidth = 0;
		int defaultHeight = 0;

		// Matches the screen bounds to the image's shape. On a 1080x1920 screen, a 720x1280
		// portrait image gets bounds of 1080 wide by 1920 high, while a landscape image gets 1920
		// by 1080.
		if(width < height){
			defaultWidth = Math.min(dm.widthPixels,dm.heightPixels);
			defaultHeight = Math.max(dm.widthPixels,dm.heightPixels);
		}else if(height < width){
			defaultWidth = Math.max(dm.widthPixels,dm.heightPixels);
			defaultHeight = Math.min(dm.widthPixels,dm.heightPixels);
		}else{
			defaultWidth = Math.min(dm.widthPixels,dm.heightPixels);
			defaultHeight = defaultWidth;
		}

		// If either side reaches its bound, the view takes the full bounds and `CENTER_INSIDE`
		// scales the image down keeping its aspect. Otherwise a 720x1280 image inside 1080x1920
		// bounds keeps its natural size.
		if(width >= defaultWidth || height >= defaultHeight){
			img.setLayoutParams(new ViewGroup.LayoutParams(defaultWidth, defaultHeight));
		}else{
			img.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}



		final WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		show.addView(img);
		// The overlay sits in the window manager, not in the activity's layout, so it must be
		// removed explicitly. The delayed runnable does that before calling back.
		window.addView(show, lp);


		// Bound to the calling thread's Looper, which is where the removal and `onFinish` run.
		final Handler splashHandler = new Handler();
		splashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				window.removeView(show);

				callback.onFinish();
			}
		}, times);
	}
}
