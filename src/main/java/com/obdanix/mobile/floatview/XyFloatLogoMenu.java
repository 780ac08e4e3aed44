/*
 * Puts a draggable logo and its menu on top of an activity's decor view. Builder collects the
 * settings, and showWithListener runs the constructor, which adds the logo at once. Touch events
 * move the logo, and on release it snaps to whichever half of the screen holds its centre; a tap
 * toggles an XyFloatMenuView placed on the inner side. mLeft and mMenuShowing are shared by drag,
 * snap and menu placement, and destroyFloat removes both views.
 */
package com.obdanix.mobile.floatview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 游戏界面上的悬浮图标：可拖动，松手后贴靠左右边缘，点击展开或收起菜单
 */
public class XyFloatLogoMenu implements View.OnTouchListener, View.OnClickListener {

	private final Activity mActivity;
	private final ViewGroup mDecorView;
	private final ImageView mLogoView;
	private final XyFloatMenuView mMenuView;
	private final XyFloatMenuView.OnMenuClickListener mListener;
	private final int mLogoSize;
	private boolean mLeft;
	private boolean mMenuShowing;
	/**
	 * Raw screen coordinates: last* tracks the previous move event and down* keeps the press point
	 * for tap detection.
	 */
	private int lastX, lastY, downX, downY;

	private XyFloatLogoMenu(Builder builder, XyFloatMenuView.OnMenuClickListener listener) {
		mActivity = builder.activity;
		mListener = listener;
		mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		// 48 dp in pixels, rounded with +0.5. Density 3.0 gives 144.5, which becomes 144; density
		// 1.5 gives 72.5, which becomes 72.
		mLogoSize = (int) (48 * metrics.density + 0.5f);
		// Only 0 means left; any other value starts on the right.
		mLeft = builder.defaultLocation == 0;

		mLogoView = new ImageView(mActivity);
		mLogoView.setImageBitmap(builder.logo);
		mLogoView.setOnTouchListener(this);
		mLogoView.setOnClickListener(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mLogoSize, mLogoSize, Gravity.TOP | Gravity.LEFT);
		// On the right the logo's left edge is the screen width minus its size, e.g. 1080 - 144 =
		// 936.
		lp.leftMargin = mLeft ? 0 : metrics.widthPixels - mLogoSize;
		// Starts a third of the way down the screen.
		lp.topMargin = metrics.heightPixels / 3;
		mDecorView.addView(mLogoView, lp);

		// The background drawable is passed only when drawCicleMenuBg is set; otherwise the menu
		// gets null.
		mMenuView = new XyFloatMenuView(mActivity, builder.floatItems,
				builder.drawCicleMenuBg ? builder.bgDrawable : null, builder.drawRedPointNum, listener);
	}

	/**
	 * 展开或收起菜单
	 */
	public void openOrCloseMenu() {
		if (mMenuShowing) {
			mDecorView.removeView(mMenuView);
			mMenuShowing = false;
			// dismiss is called only when the menu closes here; destroyFloat removes the menu
			// without calling it.
			mListener.dismiss();
			return;
		}
		FrameLayout.LayoutParams logoLp = (FrameLayout.LayoutParams) mLogoView.getLayoutParams();
		// The menu is measured before it is added so its width is known for placing it to the left
		// of a right-side logo.
		mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// For example, a right-side logo at leftMargin 936 with a menu measured 400 wide puts the
		// menu at 536.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		// 菜单显示在图标靠屏幕内侧的一边
		lp.leftMargin = mLeft ? logoLp.leftMargin + mLogoSize : logoLp.leftMargin - mMenuView.getMeasuredWidth();
		lp.topMargin = logoLp.topMargin;
		mDecorView.addView(mMenuView, lp);
		mMenuShowing = true;
	}

	/**
	 * 移除悬浮图标和菜单
	 */
	public void destroyFloat() {
		if (mMenuShowing) {
			mDecorView.removeView(mMenuView);
			mMenuShowing = false;
		}
		mDecorView.removeView(mLogoView);
	}

	@Override
	public void onClick(View v) {
		openOrCloseMenu();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLogoView.getLayoutParams();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Both the press point and the drag reference start at the press position.
				lastX = downX = (int) event.getRawX();
				lastY = downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 菜单显示时不允许拖动
				if (mMenuShowing) {
					break;
				}
				// Adds only the change since the previous event, so the logo follows the finger
				// without jumping.
				lp.leftMargin += (int) event.getRawX() - lastX;
				lp.topMargin += (int) event.getRawY() - lastY;
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				mLogoView.setLayoutParams(lp);
				break;
			case MotionEvent.ACTION_UP:
				// 防误触：几乎没有移动时视为点击
				if (Math.abs((int) event.getRawX() - downX) < 5 && Math.abs((int) event.getRawY() - downY) < 5) {
					// Less than 5 px of movement on both axes counts as a tap. Returning false
					// lets the view's own handling deliver the click to onClick.
					return false;
				}
				// 根据所在半屏贴靠左右边缘
				int width = mDecorView.getWidth();
				// Compares the logo's centre with half the decor width. Width 1080, size 144 and
				// leftMargin 500 give a centre of 572, which is not below 540, so the logo snaps
				// right to 936.
				mLeft = lp.leftMargin + mLogoSize / 2 < width / 2;
				lp.leftMargin = mLeft ? 0 : width - mLogoSize;
				mLogoView.setLayoutParams(lp);
				// Returning true consumes the release, so a drag does not also toggle the menu.
				return true;
			default:
				break;
		}
		return false;
	}

	public static class Builder {
		private Activity activity;
		private Bitmap logo;
		private boolean drawCicleMenuBg;
		private Drawable bgDrawable;
		/**
		 * Empty by default; setFloatItems replaces the list rather than adding to it.
		 */
		private ArrayList<XyFloatItem> floatItems = new ArrayList<>();
		private int defaultLocation;
		private boolean drawRedPointNum;

		public Builder withActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

		public Builder logo(Bitmap logo) {
			this.logo = logo;
			return this;
		}

		public Builder drawCicleMenuBg(boolean drawCicleMenuBg) {
			this.drawCicleMenuBg = drawCicleMenuBg;
			return this;
		}

		public Builder setBgDrawable(Drawable bgDrawable) {
			this.bgDrawable = bgDrawable;
			return this;
		}

		public Builder setFloatItems(ArrayList<XyFloatItem> floatItems) {
			this.floatItems = floatItems;
			return this;
		}

		/**
		 * 0为左边，其他为右边
		 */
		public Builder defaultLocation(int defaultLocation) {
			this.defaultLocation = defaultLocation;
			return this;
		}

		public Builder drawRedPointNum(boolean drawRedPointNum) {
			this.drawRedPointNum = drawRedPointNum;
			return this;
		}

		/**
		 * Builds and shows the logo at once. withActivity must be called first, or the constructor
		 * fails when it reads the window.
		 */
		public XyFloatLogoMenu showWithListener(XyFloatMenuView.OnMenuClickListener listener) {
			return new XyFloatLogoMenu(this, listener);
		}
	}
}
