package com.obdanix.game.sdk;

/**
 * Base of XyPay and XyPush; each of them adds its own PLUGIN_TYPE constant.
 */
public interface XyPlugin {
	/**
	 * 所有融合插件必须支持的方法
	 * @param pluginTag 具体某个方法的标签，可以是方法名，也可以是约定的标签
	 * @return pluginTag 标识的方法是否支持
	 */
	boolean isSupportMethod(String pluginTag);
}
