/*
 * Shows a top-anchored welcome dialog for a stored account. In auto-login mode it spins a loading
 * indicator, and after two seconds, on the UI thread, it asks WelcomePresenter to log in with the
 * stored credentials. The presenter answers through the WelcomeView callbacks onLoginSuccess,
 * routeAfterLogin and onWelcomeDismiss. Otherwise the dialog only greets the user and closes
 * itself two seconds after being shown. The timer and animations are shared state that
 * dismissDialog releases; the switch link cancels the pending login and restarts login through
 * SdkManager.
 */
package com.wx.sdk.screen;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wx.sdk.base.BasePresenter;
import com.wx.sdk.base.BasePresenterDialog;
import com.wx.sdk.base.BaseView;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.common.SdkManager;
import com.wx.sdk.view.WelcomeView;
import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.presenter.WelcomePresenter;
import com.wx.sdk.utils.PTools;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeLoginPage extends BasePresenterDialog implements View.OnClickListener, WelcomeView {
	private TextView switchView;
	private TextView accountView;
	private TextView greetView;
	private LinearLayout loadingView;
	private RelativeLayout displayView;
	private ImageView circleView;
	private RotateAnimation rotateAnimation;
	private AlphaAnimation fadeAnimation;
	/**
	 * The timer is non-null from scheduling until dismissDialog or onClick cancels it and clears
	 * it, which stops the delayed login from firing after the user leaves.
	 */
	private Timer timer = null;
	/**
	 * displayName holds the masked form shown in the dialog, while account keeps the raw value
	 * that routeAfterLogin tests.
	 */
	private String displayName = "";
	private String account = "";
	private boolean autoLogin = false;

	public WelcomeLoginPage(final UserEntity userEntity, boolean autoLogin) {
		super();
		this.autoLogin = autoLogin;
		displayName = userEntity.getAccount();
		account = userEntity.getAccount();
		// Shorten the shown account: mailbox prefix, or long accounts with the middle masked
		try {
			boolean isMailbox = PTools.checkMailBox(userEntity.getAccount());
			if (isMailbox) {
				displayName = userEntity.getAccount().split("@")[0];
			} else if (userEntity.getAccount().length() >= 11) {
				// Keeps the first three and last four characters; for example, abcdefghijk (11
				// characters) becomes abc****hijk. Accounts shorter than 11 characters are shown
				// unchanged.
				displayName = userEntity.getAccount().substring(0, 3) + "****" + userEntity.getAccount().substring(userEntity.getAccount().length() - 4);
			}
		} catch (Exception e) {
			// Any failure while masking falls back to the unmasked account.
			displayName = userEntity.getAccount();
			e.printStackTrace();
		}
		// The views bound in initViews are used here, so they must already be non-null when the
		// constructor reaches this point.
		if (autoLogin) {
			rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1000);
			// Each turn lasts 1000 ms and repeats 1000 times, so the spinner runs for about 1001
			// seconds unless dismissDialog cancels it first.
			rotateAnimation.setRepeatCount(1000);
			circleView.startAnimation(rotateAnimation);
			loadingView.setVisibility(View.VISIBLE);
			accountView.setText(displayName + " 登录中...");
			timer = new Timer();
			// TimerTask runs on the Timer's own thread after 2000 ms. View work is therefore
			// posted through runOnUiThread, and nothing happens if SdkManager has no activity.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (SdkManager.getActivity() != null) {
						SdkManager.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Hides the switch link once the login request starts, so it can
								// no longer restart login midway.
								switchView.setEnabled(false);
								switchView.setVisibility(View.INVISIBLE);
								if (presenter != null) {
									((WelcomePresenter) presenter).welcome(userEntity.getAccount(), userEntity.getUid(), userEntity.getPassword(), userEntity.getSessionid());
								} else {
									// With no presenter the stored-credential login cannot run, so
									// the account login screen is shown instead.
									SdkManager.getInstance().showAccountLogin();
								}
							}
						});
					}
				}
			}, 2000);
		} else {
			displayView.setVisibility(View.VISIBLE);
			greetView.setText(displayName + ",欢迎您进入游戏!");
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected BaseView createView() {
		return getCallback();
	}

	@Override
	protected void initViews() {
		// Looks up the window animation style by name at runtime, then pins the window to the top
		// and moves it 100 pixels down.
		dialog.getWindow().setWindowAnimations(PTools.getResId(SdkManager.getActivity(), "style", "p_auto_anim"));
		dialog.getWindow().setGravity(Gravity.TOP);
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.y = 100;
		dialog.getWindow().setAttributes(wl);
		accountView = (TextView) dialog.findView("p_welcome_account");
		switchView = (TextView) dialog.findView("p_welcome_switch");
		loadingView = (LinearLayout) dialog.findView("p_welcome_loading");
		displayView = (RelativeLayout) dialog.findView("p_welcome_display");
		greetView = (TextView) dialog.findView("p_welcome_greet");
		circleView = (ImageView) dialog.findView("p_welcome_circle");
	}

	@Override
	protected void initListeners() {
		switchView.setOnClickListener(this);
	}

	@Override
	protected String getLayoutName() {
		return "p_welcome_main";
	}

	@Override
	protected void onTitleClick() {
	}

	@Override
	public void showDialog() {
		super.showDialog();
		if (!autoLogin) {
			// Only the plain greeting closes itself, after 2000 ms; auto-login waits for a
			// presenter callback. new Handler() uses the calling thread's Looper, so this must be
			// called on a thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
				}
			}, 2000);
		}

	}

	@Override
	public void dismissDialog() {
		// Runs the parent dismiss first, then cancels the timer and both animations. Each
		// reference is cleared after cancel, so repeated calls skip that cleanup.
		super.dismissDialog();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (rotateAnimation != null) {
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
		if (fadeAnimation != null) {
			fadeAnimation.cancel();
			fadeAnimation = null;
		}
	}

	protected WelcomePresenter newPresenter() {
		return new WelcomePresenter();
	}

	protected WelcomeView getCallback() {
		return this;
	}

	@Override
	public void onLoginSuccess(ServerData entity) {
		// Fades the greeting in over 800 ms. In auto mode it also posts another dismiss after 1000
		// ms.
		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(800);
		loadingView.setVisibility(View.GONE);
		displayView.setVisibility(View.VISIBLE);
		displayView.startAnimation(fadeAnimation);
		greetView.setText(displayName + ",欢迎您进入游戏!");
		if (autoLogin) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
				}
			}, 1000);
		}
		// The listener receives entity.getUserEntity(), which carries only the seven copied
		// fields. Next the dialog is dismissed and entity.getInfant() goes to handleInfant even
		// when null. Its notice is shown only when the Infant is non-null.
		PLoginListener listener = SdkManager.getLoginListener();
		if (listener != null) {
			listener.onLoginSuccess(entity.getUserEntity());
		}
		dismissDialog();
		SdkManager.getInstance().handleInfant(entity.getInfant());
		if (entity.getInfant() != null) {
			showMessage(entity.getInfant().getNotice());
		}
	}

	@Override
	public void routeAfterLogin() {
		// An empty account or a phone-number account goes to guest login. Any other account goes
		// to the account login.
		if (!TextUtils.isEmpty(account)) {
			if (PTools.checkPhoneNumber(account)) {
				SdkManager.getInstance().showGuestLogin();
			} else {
				SdkManager.getInstance().showAccountLogin();
			}
		} else {
			SdkManager.getInstance().showGuestLogin();
		}
		dismissDialog();
	}

	@Override
	public void onWelcomeDismiss() {
		dismissDialog();
	}

	@Override
	public void onClick(View v) {
		// Cancels the pending timer first so the stored-credential login does not fire. It then
		// logs out, starts SdkManager's autoLogin and closes this dialog.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		SdkManager.getInstance().logout();
		SdkManager.getInstance().autoLogin();
		dismissDialog();
	}
}
