package com.obdanix.game.sdk.plugin;

import com.obdanix.game.sdk.XyPluginFactory;
import com.obdanix.game.sdk.XyShare;

/**
 * 分享插件: creates the channel's share plugin; none when the params name none.
 */
public class XiyuShare {
	private static XiyuShare instance;
	private XyShare sharePlugin;

	private XiyuShare() {
	}

	public static XiyuShare getInstance() {
		if (instance == null) {
			instance = new XiyuShare();
		}
		return instance;
	}

	public void init() {
		sharePlugin = (XyShare) XyPluginFactory.getInstance().initPlugin(XyShare.PLUGIN_TYPE);
	}
}
