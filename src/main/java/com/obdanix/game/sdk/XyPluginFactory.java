package com.obdanix.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the SDK params (assets xy_developer_config.properties), the mark params (assets xy_mark.properties)
 * and the application meta-data, and creates the channel plugins those params name.
 */
public class XyPluginFactory {
	private static final String DEVELOPER_CONFIG = "xy_developer_config.properties";
	private static final String MARK_CONFIG = "xy_mark.properties";
	// SDK params key naming the plugin class of each type, e.g. XY_PLUGIN_1=com.example.ChannelUser
	private static final String PLUGIN_KEY = "XY_PLUGIN_";

	private static XyPluginFactory instance;
	private XySDKParams sdkParams;

	private XyPluginFactory() {
	}

	public static XyPluginFactory getInstance() {
		if (instance == null) {
			instance = new XyPluginFactory();
		}
		return instance;
	}

	public XySDKParams getSDKParams(Context context) {
		sdkParams = new XySDKParams(loadProperties(context, DEVELOPER_CONFIG));
		return sdkParams;
	}

	public XyMarkParams getMarkParams(Context context) {
		return new XyMarkParams(loadProperties(context, MARK_CONFIG));
	}

	/**
	 * The application's meta-data; an empty Bundle when there is none.
	 */
	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	/**
	 * Creates the plugin of the given type named in the SDK params (XY_PLUGIN_<type>) through its public
	 * no-argument constructor. Returns null when no plugin is named or it cannot be created.
	 */
	public Object initPlugin(int type) {
		if (sdkParams == null || XySDKTools.isNullOrEmpty(sdkParams.getString(PLUGIN_KEY + type))) {
			Log.d("XySDK", "no plugin of type " + type);
			return null;
		}
		try {
			return Class.forName(sdkParams.getString(PLUGIN_KEY + type).trim()).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Map<String, String> loadProperties(Context context, String file) {
		Map<String, String> map = new HashMap<String, String>();
		InputStream in = null;
		try {
			in = context.getAssets().open(file);
			Properties properties = new Properties();
			properties.load(new java.io.InputStreamReader(in, "UTF-8"));
			for (String key : properties.stringPropertyNames()) {
				map.put(key, properties.getProperty(key).trim());
			}
		} catch (Exception e) {
			Log.d("XySDK", "no asset " + file);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return map;
	}
}
