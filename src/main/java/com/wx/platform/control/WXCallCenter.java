/*
 * Lazily created singleton through which game code reaches the channel server. Each method hands
 * its arguments unchanged to a static RemoteConfigLoader method, except getDoMain, which reads the
 * static ServerConfig.domain, and onTimeOver, which goes to WXControlCenter. It keeps no state
 * besides its own instance, so results come back only through the listeners passed in or the
 * common listener registered with on.
 */
package com.wx.platform.control;

import android.app.Activity;

import com.wx.platform.net.RemoteConfigLoader;
import com.wx.platform.net.ServerConfig;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.callback.WXCommonListener;

import java.util.Map;

/**
 * 此类功能是调用渠道服务器的api
 */

public  class WXCallCenter {

	/**
	 * String constants offered to callers; none of them is read anywhere in this class, so their
	 * use lies with the code that passes them on.
	 */
	public static final String ANDROID_SGIN = "androidsign";
	public static final String GET_CHANNEL_PAY_ORDER = "getChannelPayOrder";
	public static final String GET_CHANNEL_USER_INFO = "getChannelUserInfo";
	public static final String QUERY_CHANNEL_ORDER = "orderQuery";

	private static WXCallCenter instance;

	private WXCallCenter() {

	}

	/**
	 * The second null check inside the lock stops a thread that waited on the lock from creating
	 * another instance after the first thread has already set it.
	 */
	public static WXCallCenter getInstance() {
		if (null == instance) {
			synchronized (WXCallCenter.class) {
				if (null == instance) {
					instance = new WXCallCenter();
				}
			}
		}
		return instance;
	}

	public String getDoMain() {
		return ServerConfig.domain;
	}

	public void onCheckYYBRequest(String user_id,WXCommonListener<String> listener) {
		RemoteConfigLoader.checkYyb(user_id,listener);
	}
	/**
	 * 监听渠道统一回调
	 * 
	 * @param listener
	 *            回调
	 */
	public void on(WXCommonListener listener) {
		// Registration is delegated to RemoteConfigLoader, so the listener is held by that loader
		// rather than by this object.
		RemoteConfigLoader.setCommonListener(listener);
	}

	/**
	 * 支付需要渠道服务器下单的调用该方法
	 * 
	 * @param map
	 *            参数
	 * @param listener
	 *            回调
	 */
	@Deprecated
	public void onChannelOrderRequest(Activity activity, Map<String, String> map, WXChannelCallBackListener listener) {
		RemoteConfigLoader.requestChannelOrder(activity,map, listener);
	}

	/**
	 * 角色上报需要渠道服务器处理的调用该方法
	 * 
	 * @param map
	 *            参数
	 * @param listener
	 *            回调
	 */
	@Deprecated
	public void onChannelUserRequest(Map<String, String> map, WXChannelCallBackListener listener) {
		RemoteConfigLoader.requestChannelUser(map, listener);
	}

	/**
	 * 除了登陆、支付、角色上报的其他操作调用该方法
	 * 
	 * @param targetApi
	 *            参数
	 * @param map
	 *            参数
	 * @param listener
	 *            回调
	 */
	public void onChannelCommonRequest(String targetApi, Map<String, String> map, WXChannelCallBackListener listener) {
		RemoteConfigLoader.requestChannelCommon(targetApi, map, listener);
	}

	/**
	 * 查询渠道的订单号
	 * 
	 * @param appOrderId
	 *            订单号
	 * @param listener
	 *            回调
	 */
	@Deprecated
	public void onChannelCheckOrderRequest(String appOrderId, WXChannelCallBackListener listener) {
		RemoteConfigLoader.checkChannelOrder(appOrderId, listener);
	}

	/**
	 * 查询订单情况
	 * 
	 * @param order
	 *            订单号
	 * @param listener
	 *            回调
	 */
	public void onCheckOrderStatus(String order, WXChannelCallBackListener listener) {
		RemoteConfigLoader.checkOrderStatus(order, listener);
	}


	/**
	 * 验证登陆
	 */
	public void onLoginVerification(String token, String uid,String info) {
		RemoteConfigLoader.loginVerification(token, uid,info);
	}

	/**
	 * 支付成功
	 * 
	 * @param order
	 *            订单号
	 */
	public void onPaySucceed(String order) {
		RemoteConfigLoader.paySucceed(order);
	}


	/**
	 * 时间到期通知
	 * 
	 */
	public void onTimeOver() {
		// Routed through the control center, which passes the event to the account listener added
		// there and drops it when none was added.
		WXControlCenter.getInstance().onTimeOver();
	}
}
