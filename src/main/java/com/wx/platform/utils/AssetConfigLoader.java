/*
 * Reads `wx_setting.properties` from the app's assets as UTF-8 key=value properties, trims each
 * key and value, and wraps the result in a `WXSetting`. Any failure yields a null map. The
 * `WXSetting` constructor treats null as empty, so its `isSuccessful` then reports false.
 */
package com.wx.platform.utils;

import android.content.Context;

import com.wx.platform.model.WXSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 读取Asset文件夹下的配置信息
 * 
 * @ClassName: AssetConfigLoader
 */
public class AssetConfigLoader {
	
	private static AssetConfigLoader instance;
	
	private AssetConfigLoader(){
		
	}
	
	public static AssetConfigLoader getInstance() {
		if(null == instance){
			synchronized (AssetConfigLoader.class) {
				if(null == instance){
					instance = new AssetConfigLoader();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取配置信息，只加载配置信息为key=value的格式
	 * 
	 * @param context
	 * @return WXSetting
	 */
	public WXSetting loadWXSetting(Context context){
		// A missing or unreadable file gives a null map here, which becomes an empty `WXSetting`.
		Map<String, String> map = loadProperties(context, "wx_setting.properties");
		return new WXSetting(map);
	}

	/**
	 * 获取指定路径下的配置信息
	 *
	 * @param context
	 * @param path    路径
	 * @return Map<String,String>
	 */
	public Map<String, String> loadProperties(Context context, String path) {
		Map<String, String> map = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {
			inputStreamReader = new InputStreamReader(
					context.getAssets().open(path), StandardCharsets.UTF_8);
			bufferedReader = new BufferedReader(inputStreamReader);

			Properties properties = new Properties();
			properties.load(bufferedReader);

			map = new HashMap<String, String>();

			Set<String> set = properties.stringPropertyNames();
			String key = null;
			String value = null;
			for (Object object : set) {
				key = object.toString().trim();
				// `Properties.load` keeps trailing spaces in values, so the trim matters. For
				// example, "appId = 123  " is stored as "123".
				value = properties.getProperty(key).trim();

				// Keeps the first value seen for a key, so two names that trim to the same key do
				// not overwrite each other.
				if (!map.containsKey(key)) {
					map.put(key, value);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a missing asset, discards the partly filled map and returns
			// null instead.
			map = null;
		} finally {
			if (inputStreamReader != null && bufferedReader != null) {
				try {
					inputStreamReader.close();
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return map;
	}
}
