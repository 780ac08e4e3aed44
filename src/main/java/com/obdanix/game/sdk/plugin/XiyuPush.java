package com.obdanix.game.sdk.plugin;

import com.obdanix.game.sdk.XyPluginFactory;
import com.obdanix.game.sdk.XyPush;

/**
 * 推送插件: creates and starts the channel's push plugin; does nothing when the params name none.
 */
public class XiyuPush {
	private static XiyuPush instance;
	private XyPush pushPlugin;

	private XiyuPush() {
	}

	public static XiyuPush getInstance() {
		if (instance == null) {
			instance = new XiyuPush();
		}
		return instance;
	}

	public void init() {
		pushPlugin = (XyPush) XyPluginFactory.getInstance().initPlugin(XyPush.PLUGIN_TYPE);
		if (pushPlugin != null) {
			pushPlugin.startPush();
		}
	}
}
