/*
 * A lazily created singleton that holds the channel's account plugin and passes each call to it.
 * init must run after XyPluginFactory.getSDKParams. Otherwise initPlugin sees no params and
 * returns null, and every method here then silently does nothing. Calling init again replaces the
 * plugin.
 */
package com.obdanix.game.sdk.plugin;

import com.obdanix.game.sdk.XyPluginFactory;
import com.obdanix.game.sdk.XyUser;
import com.obdanix.game.sdk.XyUserExtraData;

/**
 * 用户插件: forwards to the channel's user plugin; does nothing when the params name none.
 */
public class XiyuUser {
	private static XiyuUser instance;
	/**
	 * Null until init finds a plugin; each forwarding method checks for null.
	 */
	private XyUser userPlugin;

	private XiyuUser() {
	}

	public static XiyuUser getInstance() {
		if (instance == null) {
			instance = new XiyuUser();
		}
		return instance;
	}

	public void init() {
		// A configured class that does not implement XyUser makes this cast throw
		// ClassCastException.
		userPlugin = (XyUser) XyPluginFactory.getInstance().initPlugin(XyUser.PLUGIN_TYPE);
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}

	public void submitExtraData(XyUserExtraData extraData) {
		if (userPlugin != null) {
			userPlugin.submitExtraData(extraData);
		}
	}

	public void queryAntiAddiction() {
		if (userPlugin != null) {
			userPlugin.queryAntiAddiction();
		}
	}

	public void queryProducts() {
		if (userPlugin != null) {
			userPlugin.queryProducts();
		}
	}
}
