/*
 * Push plugin contract: start and stop the service, bind or unbind an alias and tags, and schedule
 * a local notification from a JSON string. It is tagged with the push type code.
 */
package com.obdanix.game.sdk;

/**
 * 推送插件接口，所有的推送插件都应该实现此接口
 *
 */
public interface XyPush extends XyPlugin {
	
	int PLUGIN_TYPE = XyConstants.PLUGIN_TYPE_PUSH;
	/**
	 * 如果是同时存在多个推送SDK，那么他们都应该实现此方法，这样主SDK才会对其进行初始化，否则只会初始化一个推送SDK
	 */
	void startPush();
	/**
	 * 停止当前的推送SDK
	 */
	void stopPush();
	/**
	 * 绑定别名
	 */
	void addAlias(String alias);
	/**
	 * 解绑别名，如果同时集成多个推送SDK则应该将其他的别名依次解除绑定
	 */
	void removeAlias(String alias);
	/**
	 * 绑定标签，如果同时集成多个Push,则实现类必须保证依次调用
	 */
	void addTags(String... tags);
	/**
	 * 解绑标签
	 */
	void removeTags(String... tags);
	/**
	 * 请求发送本地通知
	 * @param jsonStr 推送消息的Json字符串
	 */
	void scheduleNotification(String jsonStr);
	
}
