package com.obdanix.game.sdk;

import java.util.Map;

/**
 * The SDK's developer params (XY_AUTH_URL, XY_Channel, XY_SDK_VERSION_CODE, XY_Sub_Channel, XY_ANALYTICS,
 * XY_API_URL), with the same typed getters as XyMarkParams.
 */
public class XySDKParams extends XyMarkParams {

	public XySDKParams() {
		super();
	}

	public XySDKParams(Map<String, String> params) {
		super(params);
	}
}
