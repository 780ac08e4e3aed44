package com.obdanix.game.sdk;

import android.content.Context;
import android.os.Bundle;

import com.obdanix.mobile.utils.DeviceUtil;

public class XySDKTools {

	public static boolean isNullOrEmpty(String value) {
		return DeviceUtil.isNullOrEmpty(value);
	}

	/**
	 * A manifest meta-data value as text (numbers included), or "" when the key is absent.
	 */
	public static String getMetaData(Context ctx, String key) {
		Bundle metaData = XyPluginFactory.getInstance().getMetaData(ctx);
		Object value = metaData.get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
