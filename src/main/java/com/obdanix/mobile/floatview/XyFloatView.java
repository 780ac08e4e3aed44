/*
 * Shows a draggable floating button over an activity inside a PopupWindow, and on tap opens a
 * second popup holding a three-button menu beside it. startFloatView must come first: it stores
 * the activity, reads the screen size, shows the button at the left edge and starts an idle timer.
 * Touch events move the button popup with the finger, and on release it snaps to the nearer screen
 * side. The timer ticks every 100 ms and, after 35 ticks without a touch, swaps the button to an
 * edge-style drawable. onDestroyFloatView dismisses both popups and resets the stored position.
 */
package com.obdanix.mobile.floatview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.obdanix.mobile.activity.XyCommonWebActivity;
import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.utils.ToastUtil;
import com.obdanix.mobile.utils.XyGUtils;
import com.obdanix.mobile.utils.XyUtils;

import java.util.Timer;
import java.util.TimerTask;

public class XyFloatView implements ViewTreeObserver.OnPreDrawListener, View.OnClickListener,
		View.OnTouchListener {

	// 手指抬起后浮标停靠的左右位置
	private final static String POSITION_LEFT = "left";
	private final static String POSITION_RIGHT = "right";

	private ImageButton mFloatView;
	private RelativeLayout mFloatLayout;
	private PopupWindow mFirstPop;
	private View parentView;

	private PopupWindow mPopupWindow;
	private Activity mActivity;

	private static XyFloatView instance;

	private RadioGroup mRG_floatView_menu;
	private RadioButton mRbtnHomepage;
	private RadioButton mRbtnMSG;
	private RadioButton mRbtnClose;

	private int mTotalWidth; // 获取radiobutton总长度
	private int mFloatView_width;
	private int mFloatView_height;
	private int mScreenWidth;
	private int mSreenHeight;

	/**
	 * 拖动时浮标的位置。手指抬起后根据半屏区域为界限决定mScreenX
	 * 的值是0或是mScreenWidth，浮标最终在哪显示就是按此逻辑确定
	 */
	private int dx, dy, mScreenX, mScreenY, lastX, lastY;

	/**
	 * Chosen on finger release; decides which edge drawable the idle timer applies and on which
	 * side the menu opens.
	 */
	private String mPosition = POSITION_LEFT;
	/**
	 * Ticks since the last startTimer; stopTimer resets it to 0, so any touch restarts the 35-tick
	 * countdown.
	 */
	private int mCnt;
	private Timer mTimer;
	/**
	 * Set by the timer after 35 ticks; the next ACTION_DOWN restores the normal drawable and
	 * clears it.
	 */
	private boolean mIsFloatViewSmall;

	private void floatViewWhereToGo(View view, MotionEvent event) {
		// 手指抬起后根据所在半屏贴靠左右边缘
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		// Example: screen width 1080 gives half 540, so a button at x 600 snaps right and mScreenX
		// becomes 1080.
		if (loc[0] < (mScreenWidth >> 1)) {
			mScreenX = 0;
			mPosition = POSITION_LEFT;
			// 宽高传-1表示保持不变
			mFirstPop.update((int) -event.getRawX(), mScreenY, -1, -1);
		} else {
			mPosition = POSITION_RIGHT;
			mScreenX = mScreenWidth;
			mFirstPop.update(mScreenWidth, mScreenY, -1, -1);
		}
		// Ends this countdown; ACTION_UP restarts it afterwards unless the menu is open.
		stopTimer();
	}

	/**
	 * Created lazily on the first call, so dragged position and timer state carry over between
	 * calls that use it.
	 */
	public static XyFloatView getInstance() {
		if (instance == null) {
			instance = new XyFloatView();
		}
		return instance;
	}

	private int getViewWindowWidth(View view) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// Only works when the view's parent supplies LinearLayout params, otherwise the cast
		// throws. Example: width 40 with margins 5 and 5 gives 50.
		return params.width + params.leftMargin + params.rightMargin;
	}

	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFloatLayout = (RelativeLayout) inflater.inflate(
				XyUtils.addRInfo("layout", "xiyu_float_window"), null, false);
		ViewGroup mDecorView = (ViewGroup) mActivity.getWindow()
				.getDecorView();
		// The decor view's first child is the anchor for the button popup here and, through
		// parentView, for the menu popup.
		View child = mDecorView.getChildAt(0);
		// 首页面浮标
		mFloatView = (ImageButton) mFloatLayout.findViewById(XyUtils.addRInfo(
				"id", "xiyu_img_float_windows"));
		mFloatView.setOnTouchListener(this);
		mFloatView.setOnClickListener(this);
		// The measured size is only known after layout, so onPreDraw records it before each draw
		// for whereFloatMenuShow to use.
		mFloatView.getViewTreeObserver().addOnPreDrawListener(this);

		mFirstPop = new PopupWindow(mFloatLayout,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (mFirstPop != null && !mFirstPop.isShowing()) {
			mFirstPop.showAtLocation(child, Gravity.LEFT, 0, 0);
		}
		parentView = child;
	}

	private void initMeasure() {
		mScreenWidth = XyGUtils.getScreenWidth(mActivity);
		mSreenHeight = XyGUtils.getScreenHeight(mActivity);
	}

	private void initPopupWindow(View v) {
		// Acts as a toggle: opening stops the idle timer so the button doesn't shrink while the
		// menu shows, and closing restarts it.
		if (!(mPopupWindow != null && mPopupWindow.isShowing())) {
			stopTimer();
			// Builds a fresh menu popup and its buttons on each open.
			popupWindows();
			whereFloatMenuShow(v);
		} else {
			mPopupWindow.dismiss();
			startTimer();
		}
	}

	private void initView() {
		// 测量屏幕尺寸
		initMeasure();
		// 初始化浮标
		initLayout();
	}

	private void popupWindows() {
		Context context = mActivity.getApplicationContext();

		LayoutInflater inflater = LayoutInflater.from(context);
		View floatView = inflater.inflate(XyUtils.addRInfo("layout",
				"xiyu_windows"), null, false);
		floatView.setBackgroundColor(0);// 透明背景
		mRG_floatView_menu = (RadioGroup) floatView.findViewById(XyUtils
				.addRInfo("id", "xiyu_rg_float"));
		mRbtnHomepage = (RadioButton) floatView.findViewById(XyUtils.addRInfo(
				"id", "xiyu_rb_customer_service"));
		mRbtnMSG = (RadioButton) floatView.findViewById(XyUtils.addRInfo("id",
				"xiyu_rb_strategy"));
		mRbtnClose = (RadioButton) floatView.findViewById(XyUtils.addRInfo(
				"id", "xiyu_rb_close"));

		// 整体长度，按系数放大估算菜单宽度
		mTotalWidth = (int) ((getViewWindowWidth(mRbtnHomepage)
				+ getViewWindowWidth(mRbtnMSG)
				+ getViewWindowWidth(mRbtnClose)) * 6.16);

		// mTotalWidth is used only to place the menu left of the button on the right side.
		// Example: three buttons of 50 each give 150 × 6.16 = 924.
		mRbtnHomepage.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnClose.setOnClickListener(this);

		mPopupWindow = new PopupWindow(floatView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void startTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		// A cancelled Timer can't be scheduled again, so each start creates a new one.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, with the first tick at delay 0 and counting from the 0
				// that stopTimer left.
				mCnt++;
				// 每100ms计数一次，约3.5秒无操作后浮标切换为贴边样式
				if (mCnt == 35) {
					// Set before the drawable swap so the next touch knows to restore the normal
					// look.
					mIsFloatViewSmall = true;
					// 界面操作需在主线程执行
					mActivity.runOnUiThread(new Runnable() {
						@Override
						@TargetApi(16)
						public void run() {
							Resources res = mActivity.getResources();
							Drawable background;
							if (mPosition.equals(POSITION_LEFT)) {
								background = res
										.getDrawable(XyUtils
												.addRInfo(
														"drawable",
														"xiyu_toolbar_normalbtn_left"));
								mFloatView.setBackground(background);
							} else if (mPosition.equals(POSITION_RIGHT)) {
								background = res
										.getDrawable(XyUtils
												.addRInfo(
														"drawable",
														"xiyu_toolbar_normalbtn_right"));
								mFloatView.setBackground(background);
							}
							// Cancels the timer once the button is shrunk, so ticking ends until
							// the next startTimer.
							stopTimer();
						}
					});
				}
			}
		}, 0, 100);
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	private boolean touchLayoutFloatView(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates become the origin for drag offsets and for the tap check on
			// release.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			if (mIsFloatViewSmall) {
				Resources res = mActivity.getResources();
				Drawable background;
				background = res.getDrawable(XyUtils.addRInfo("drawable",
						"xiyu_toolbar_normalbtn"));
				mFloatView.setBackground(background);
				mIsFloatViewSmall = false;
				// Consumes this down event, so the first touch on a shrunk button only restores
				// its look.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 菜单显示时不允许拖动
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				break;
			}
			int rawX = (int) event.getRawX();
			int rawY = (int) event.getRawY();

			// Offset from the press point added to the resting position. Example: mScreenX 0,
			// lastX 100, rawX 160 gives dx 60.
			dx = rawX - lastX + mScreenX;
			dy = rawY - lastY + mScreenY;

			// 跟随手指移动
			mFirstPop.update(dx, dy, -1, -1);
			break;
		case MotionEvent.ACTION_UP:
			// Stores the last dragged Y as the new resting Y; with no MOVE since the press, dy
			// keeps its earlier value.
			mScreenY = dy;
			floatViewWhereToGo(v, event);
			if (!(mPopupWindow != null && mPopupWindow.isShowing())) {
				startTimer();
			}

			// 防误触
			if (Math.abs((int) event.getRawX() - lastX) < 5
					&& Math.abs((int) event.getRawY() - lastY) < 5) {
				return false;// 几乎没有移动时视为点击
			} else {
				// Returning true after a real drag stops the click handler from seeing the
				// release. Example: a 3 px move returns false above, so the tap opens the menu.
				return true;
			}
		default:
			break;
		}
		return false;
	}

	private void whereFloatMenuShow(View v) {
		// 根据浮标所在侧决定菜单显示的位置
		Resources res = mActivity.getResources();

		int[] viewLocation = new int[2];
		mFloatView.getLocationOnScreen(viewLocation);

		int[] parentLocation = new int[2];
		v.getLocationOnScreen(parentLocation);
		ViewGroup.LayoutParams parentlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (mPosition.equals(POSITION_LEFT)) {
			// On the left, the menu starts one button width plus a tenth to the right. Example:
			// width 100 gives offset 110. The negative y offset lifts it from below the anchor to
			// the button's height.
			mPopupWindow.showAsDropDown(v, mFloatView_width
					+ (mFloatView_width / 10), -(mSreenHeight - viewLocation[1]));
		} else if (mPosition.equals(POSITION_RIGHT)) {
			mPopupWindow.showAsDropDown(v, mScreenWidth - mFloatView_width
					- mTotalWidth, -(mSreenHeight - viewLocation[1]));
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves the floating button and the three menu buttons, told apart by view
		// identity.
		if (v == mFloatView) {
			// 点击浮标显示或隐藏菜单
			initPopupWindow(parentView);

		} else if (v == mRbtnHomepage) {
			// Builds a key=value query from the global user, game, package and partner values,
			// joined with &.
			StringBuffer buffer = new StringBuffer();
			buffer.append("user_id")
					.append("=")
					.append(XyBaseInfo.gUser.getUser_id())
					.append("&")
					.append("game_id")
					.append("=")
					.append(XyBaseInfo.gGame_id)
					.append("&")
					.append("game_pkg")
					.append("=")
					.append(XyBaseInfo.gGame_pkg)
					.append("&")
					.append("partner_id")
					.append("=")
					.append(XyBaseInfo.gPartner_id);
			Intent intent = new Intent(mActivity, XyCommonWebActivity.class);
			intent.putExtra("url", "https://api.sdk-vendor.example/v1/game/gamekefu?" + buffer);
			intent.putExtra("title_text", "客服界面");
			mActivity.startActivity(intent);

		} else if (v == mRbtnMSG) {
			ToastUtil.showShort(mActivity,
					"尚未开通，敬请期待");
		} else if (v == mRbtnClose) {
			// Same as closing the menu by tapping the button: dismiss, then restart the idle
			// countdown.
			mPopupWindow.dismiss();
			startTimer();
		}
	}

	public void onDestroyFloatView() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (mFirstPop != null && mFirstPop.isShowing()) {
			mFirstPop.dismiss();
		}
		// Clears the drag state so the next startFloatView shows the button at the left edge, with
		// no offset carried over.
		lastX = 0;
		lastY = 0;
		dx = 0;
		dy = 0;
		mScreenX = 0;
		mScreenY = 0;
		mPosition = POSITION_LEFT;
		stopTimer();
	}

	@Override
	public boolean onPreDraw() {
		// Both values are 0 until the button has been measured.
		mFloatView_width = mFloatView.getMeasuredWidth();
		mFloatView_height = mFloatView.getMeasuredHeight();
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on a view with this listener resets the idle countdown, even one that isn't
		// then handled.
		stopTimer();
		if (v == mFloatView) {

			return touchLayoutFloatView(v, event);

		}
		return false;
	}

	/**
	 * Must run before any touch or click, since those handlers use the activity and views set
	 * here.
	 */
	public void startFloatView(Activity activity) {
		mActivity = activity;
		initView();
		startTimer();
	}
}
