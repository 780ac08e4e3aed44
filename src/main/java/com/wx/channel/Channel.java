package com.wx.channel;

import android.app.Activity;

import com.wx.platform.abs.IChannel;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

/**
 * Each override forwards to the single Platform instance, so all Channel objects share its state.
 */
public class Channel extends IChannel{


	@Override
	public void init(Activity activity, WXSetting info) {
		Platform.getInstance().init(activity, info);
	}

	@Override
	public void login(Activity activity) {
		Platform.getInstance().login(activity);
	}

	@Override
	public void pay(Activity activity, WXPayInfo info) {
		Platform.getInstance().pay(activity, info);
	}

	@Override
	public void exit(Activity activity) {
		Platform.getInstance().exit(activity);
	}

	@Override
	public void logout(Activity activity) {
		Platform.getInstance().logout(activity);
	}

	@Override
	public void switchAccount(Activity activity) {
		// The channel has no switch of its own: log out, then log in again.
		Platform.getInstance().logout(activity);
		Platform.getInstance().login(activity);
	}

	@Override
	public void submitRoleData(Activity activity, SubmitData submitData) {
		Platform.getInstance().submitRoleData(activity, submitData);
	}

	/**
	 * Constructing a Channel registers the activity lifecycle listener. Lifecycle events reach the
	 * platform SDK only after some Channel has been created.
	 */
	public Channel() {
		Platform.getInstance().setActivityListener();
	}
}
