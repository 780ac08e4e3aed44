/*
 * Account plugin contract; XiyuUser loads an implementation by PLUGIN_TYPE and forwards every call
 * to it.
 */
package com.obdanix.game.sdk;

/**
 * 用户插件接口，所有的渠道账号插件都应该实现此接口
 */
public interface XyUser extends XyPlugin {

	int PLUGIN_TYPE = XyConstants.PLUGIN_TYPE_USER;

	void login();

	void logout();

	void exit();

	void submitExtraData(XyUserExtraData extraData);

	void queryAntiAddiction();

	void queryProducts();
}
