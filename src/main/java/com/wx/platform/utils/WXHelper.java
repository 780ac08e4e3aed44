/*
 * Singleton for reading configuration values. They come either from the manifest's application
 * meta-data or from the `WXSetting` held by `WXControlCenter`. The typed getters return the
 * caller's default only when the key is absent. A key that is present but holds an empty value
 * still goes through `WXSetting`'s own conversion.
 */
package com.wx.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;

import java.util.Map;

/**
 * 配置读取工具
 *
 * @ClassName: WXHelper
 */
public class WXHelper {

    //参数表
    private Map<String, String> map = null;

    //sdk基础设置
    private WXSetting setting = null;

    private static WXHelper instance;

    private WXHelper() {
    }

    /**
     * 获得单例对象
     *
     * @return WXHelper
     */
    public static WXHelper getInstance() {
        if (null == instance) {
            synchronized (WXHelper.class) {
                if (null == instance) {
                    instance = new WXHelper();
                }
            }
        }
        return instance;

    }

    /**
     * 从AndroidManifest.xml读取meta-data值
     *
     * @param context
     * @param key     字段名
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T> T getMetaDataValue(Context context, String key) {
        // Any exception, such as the package not being found, is logged and gives null. The cast
        // is unchecked, so a wrong T surfaces as a `ClassCastException` where the caller assigns
        // the result.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    Object obj = applicationInfo.metaData.get(key);
                    if (obj != null) {
                        return (T) obj;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("WXHelper", "Could not read the name in the manifest file.");
        }
        return null;
    }

    /**
     * 获得应用id
     *
     * @param context
     * @return String
     */
    public String getAid(Context context) {
        // The context is not used, so this gives the same result as the no-argument `getAid`.
        return WXControlCenter.getInstance().getWxSetting().getString(WXSetting.PLAY800_AID);
    }


    /**
     * 获取Aid
     *
     * @return String
     */
    public String getAid() {
        return WXControlCenter.getInstance().getWxSetting().getString(WXSetting.PLAY800_AID);
    }

    /**
     * 获得整数类型内容
     * @param tag
     * @param defValue int
     */
    public int getInt(String tag, int defValue) {
        WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
        // A present but empty value returns 0, not `defValue`. A present non-numeric value throws
        // `NumberFormatException`.
        if (wxSetting.containsKey(tag)) {
            return wxSetting.getInt(tag);

        }
        return defValue;
    }

    /**
     * 获得参数表
     * <p/>
     * return Map
     */
    public Map<String, String> getMap() {
        // Returns the field as held, which is null until it is assigned.
        return map;
    }

    /**
     * 获得参数表
     *
     * @param context
     * @return Map
     */
    public Map<String, String> getParameters(Context context) {
        if (null != map && map.size() > 0) {
            return map;
        }
        return map;
    }

    /**
     * 获得字符串类型内容
     * @param tag
     * @param defValue String
     */
    public String getString(String tag, String defValue) {
        WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
        // A present key with an empty value returns "", not `defValue`.
        if (wxSetting.containsKey(tag)) {
            return wxSetting.getString(tag);

        }
        return defValue;
    }
}
