package com.wx.platform.model;

import android.text.TextUtils;

import com.wx.common.tools.LogTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * SDK configuration key/value store
 *
 */
public class WXSetting {

    public static final String SITE = "site";
    public static final String PLAY800_SITE = "play800_site";
    public static final String ADDRESS = "address";
    public static final String PLAY800_KEY = "play800_key";
    public static final String KEY = "key";
    public static final String PUBLIC = "PUBLIC";
    public static final String TIME = "time";
    public static final String PLAY800_AID = "play800_aid";
    public static final String COLOR = "color";
    public static final String IS_LOW_VERSION = "";
    public static final String PERMISSIONS = "permissions";

    public static final String CHANNEL_NAME = "platform";
    public static final String CHANNEL_ID = "channel";

    public static final String TAG = "WXSetting";


    private Map<String, String> configs = null;

    public WXSetting() {
        configs = new HashMap<String, String>();
        toPrintln();
    }

    public WXSetting(Map<String, String> map) {
        configs = new HashMap<String, String>();
        if (map != null) {
            configs.putAll(map);
        }
    }

    /**
     * Whether the key is present
     *
     * @param key
     * @return true if present, otherwise false
     */
    public boolean containsKey(String key) {
        if (configs.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * Reads a boolean value
     *
     * @param key
     * @return boolean
     */
    public boolean getBoolean(String key) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return Boolean.parseBoolean(value);
    }

    /**
     * Returns the channel id, "116" when not set
     *
     * @return String
     */
    public String getChannelId() {
        if (containsKey(CHANNEL_ID)) {
            return configs.get(CHANNEL_ID);
        }
        return "116";
    }

    /**
     * Returns the channel name
     *
     * @return String
     */
    public String getChannelName() {
        if (containsKey(CHANNEL_NAME)) {
            return configs.get(CHANNEL_NAME);
        }
        return "";
    }

    /**
     * Reads an int value, 0 when empty
     *
     * @param key
     * @return int
     */
    public int getInt(String key) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        return Integer.parseInt(value);
    }

    /**
     * Reads a string value, "" when missing
     *
     * @param key
     * @return String
     */
    public String getString(String key) {
        if (containsKey(key)) {
            return configs.get(key);
        }
        return "";
    }

    /**
     * Whether any configuration was loaded
     *
     * @return true if loaded, otherwise false
     */
    public boolean isSuccessful() {
        if (configs.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Stores a key/value pair
     *
     * @param key
     * @param value
     * @return this
     */
    public WXSetting putString(String key, String value) {
        configs.put(key, value);
        return this;
    }

    /**
     * Logs all configuration entries
     */
    public void toPrintln() {
        if (configs.size() == 0) {
            LogTools.e(TAG, "wxSetting value = null");
            return;
        }
        Iterator<Entry<String, String>> iterator = configs.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> next = iterator.next();
            LogTools.e(TAG, next.getKey() + "=" + next.getValue());
        }
    }
}
