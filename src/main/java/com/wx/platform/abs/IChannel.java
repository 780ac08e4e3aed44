/*
 * Loads the channel's concrete class by reflection as a lazy singleton and records the channel
 * number from WXSetting. Subclasses supply the channel actions, and the shared code finishes
 * logins and payments. A platform-account login goes straight to loginSuccess. A channel login
 * first has its token checked by the server through RemoteConfigLoader.loginVerification.
 * loginSuccess stores the user in the static fields, notifies SdkController and hands
 * WXControlCenter a WXUser. payHandler uses channelPayInfo to tell an opening call from a later
 * success report.
 */
package com.wx.platform.abs;

import android.app.Activity;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.control.SdkController;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;
import com.wx.platform.net.RemoteConfigLoader;

import org.json.JSONObject;

import java.util.Map;

/**
 * 渠道抽象类, 渠道包实现为 com.wx.channel.Channel
 */
public abstract class IChannel {

	/**
	 * 渠道实现类
	 */
	private static final String CHANNEL_CLASS = "com.wx.channel.Channel";

	/**
	 * 当前登录用户的id与名称, 登录成功时设置, 登出时清空
	 */
	public static String channel_id = "";
	public static String channel_name = "";
	/**
	 * 渠道号 (配置项 channel)
	 */
	public static String channelId = "";

	/**
	 * This stays null when the class cannot be loaded, so each getInstance call tries again and
	 * returns null meanwhile.
	 */
	private static IChannel instance;

	public static IChannel getInstance() {
		if (null == instance) {
			try {
				instance = (IChannel) Class.forName(CHANNEL_CLASS).newInstance();
				// If reading the setting throws after the instance was created, the instance is
				// kept and channelId stays "".
				channelId = WXControlCenter.getInstance().getWxSetting().getChannelId();
			} catch (Exception e) {
				LogTools.e("IChannel", "channel not found: " + e);
			}
		}
		return instance;
	}

	public abstract void init(Activity activity, WXSetting info);

	public abstract void login(Activity activity);

	public abstract void pay(Activity activity, WXPayInfo info);

	public abstract void exit(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void switchAccount(Activity activity);

	public abstract void submitRoleData(Activity activity, SubmitData submitData);

	/**
	 * 已打开渠道支付的支付请求; 对它的再次调用是其支付成功的上报
	 */
	private WXPayInfo channelPayInfo;

	/**
	 * 渠道支付: 收银台缺省或失败时为保存的支付请求打开渠道自己的支付; 支付成功后的调用只上报已支付的订单, 不再打开支付
	 *
	 * @param orderId 订单号
	 * @param amount  金额(元)
	 */
	public void payHandler(String orderId, String amount) {
		WXPayInfo payInfo = WXControlCenter.getInstance().getPayInfo();
		// The call is treated as a report of a completed payment when no request is stored, when
		// the stored request is the one already opened, or when orderId differs from the stored
		// order. For example, the first call with the stored order "A" opens the channel's
		// payment, and a second call with "A" finds payInfo == channelPayInfo and reports "A" as
		// paid.
		if (null == payInfo || payInfo == channelPayInfo || !TextUtils.equals(orderId, payInfo.getOrderId())) {
			LogTools.e("IChannel", "paid: " + orderId + ", " + amount);
			RemoteConfigLoader.paySucceed(orderId);
			return;
		}
		// The request is recorded before pay() runs, so the next call for this same request takes
		// the success branch instead of opening the payment again.
		channelPayInfo = payInfo;
		pay(WXControlCenter.currentActivity, payInfo);
	}

	/**
	 * 平台账号(WXSDK)登录成功, 账号服务器已验证
	 */
	public void onWxLogin(String uid, String userName, String sessionId, Map<String, String> ext) {
		// The account server has already verified this login, so the session id is used without
		// another server round trip.
		loginSuccess(uid, userName, sessionId, ext);
	}

	/**
	 * 旧版渠道登录
	 */
	@Deprecated
	public void onLoginLow(String uid, String userName, Map<String, String> ext, WXUserCallBackListener listener) {
		onLoginNew(uid, userName, ext, listener);
	}

	/**
	 * 渠道登录成功, 由平台服务器验证渠道token后完成登录
	 */
	public void onLoginNew(final String uid, final String userName, final Map<String, String> ext,
			WXUserCallBackListener listener) {
		// A null ext gives an empty token. A map without a "token" entry gives null.
		String token = null == ext ? "" : ext.get("token");
		RemoteConfigLoader.loginVerification(token, uid, userName, new WXCommonListener<String>() {
			@Override
			public void onSuccess(String sessionId) {
				loginSuccess(uid, userName, sessionId, ext);
			}

			@Override
			public void onFailure(String msg) {
				// On a failed verification the static user fields are left as they were.
				WXControlCenter.getInstance().onLoginFailure(msg);
			}
		});
	}

	private void loginSuccess(String uid, String userName, String sessionId, Map<String, String> ext) {
		channel_id = uid;
		channel_name = userName;
		SdkController.getInstance().notifyLogin(uid);
		// ext is passed on as a JSON object string, for example {"token":"t1"}, and a null ext is
		// passed as "".
		String data = null == ext ? "" : new JSONObject(ext).toString();
		WXControlCenter.getInstance().onLoginSuccess(new WXUser(uid, sessionId, data));
	}
}
