package com.obdanix.mobile.utils;

import com.obdanix.mobile.base.XyBaseInfo;
import com.obdanix.mobile.net.utils.EncryptUtils;

import java.util.Map;
import java.util.SortedMap;

public class Md5Utils {

    /**
     * The request signature: md5 (lowercase hex) of "k1=v1&k2=v2&..." over the fields in key order, then
     * the secret XyBaseInfo.MD5Key. Null values (never sent) and the sign field itself are left out.
     */
    public static String sgin(SortedMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append(XyBaseInfo.MD5Key);
        return EncryptUtils.md5(sb.toString());
    }
}
