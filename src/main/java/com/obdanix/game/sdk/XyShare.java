/*
 * Share plugin marker whose PLUGIN_TYPE selects the XY_PLUGIN_<type> class to load.
 */
package com.obdanix.game.sdk;

/**
 * 分享插件接口，所有的分享插件都应该实现此接口
 */
public interface XyShare extends XyPlugin {

	int PLUGIN_TYPE = XyConstants.PLUGIN_TYPE_SHARE;
}
