package com.obdanix.game.sdk.plugin;

import com.obdanix.game.sdk.XyPay;
import com.obdanix.game.sdk.XyPayParams;
import com.obdanix.game.sdk.XyPluginFactory;

/**
 * 支付插件: forwards to the channel's pay plugin; does nothing when the params name none.
 */
public class XiyuPay {
	private static XiyuPay instance;
	private XyPay payPlugin;

	private XiyuPay() {
	}

	public static XiyuPay getInstance() {
		if (instance == null) {
			instance = new XiyuPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (XyPay) XyPluginFactory.getInstance().initPlugin(XyPay.PLUGIN_TYPE);
	}

	public void pay(XyPayParams params) {
		if (payPlugin != null) {
			payPlugin.pay(params);
		}
	}
}
