/*
 * Payment plugin contract, tagged with the pay plugin type code.
 */
package com.obdanix.game.sdk;

/**
 * 支付插件接口，所有的支付插件都应该实现此接口
 *
 */
public interface XyPay extends XyPlugin{
	
	int PLUGIN_TYPE = XyConstants.PLUGIN_TYPE_PAY;

	// 支付时候调用此方法，相关参数请参考 XyPayParams
	void pay(XyPayParams params);


}
