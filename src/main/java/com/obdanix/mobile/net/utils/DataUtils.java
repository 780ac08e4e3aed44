/*
 * Holds fixed string values used as default request parameters; each is a public static final
 * literal that other code reads directly, and nothing here computes or changes them.
 */
package com.obdanix.mobile.net.utils;

public class DataUtils {

    public final static String CHANNEL_ID = "2001";

    /**
     * 默认参数
     */
    public final static String MODEL_TYPE = "Android";
    public final static String PLATFORMTYPE = "Android";
    public final static String PLATFORMID = "SDK";
    public final static String GID = "42"; //gid详细值
    public final static String PLATFORM_ID = "1";
    public final static String SUB_GID = "1001";
    public final static String AID = "0";
    public final static String ADV_ID = "5001";
    public final static String MATERIAL_ID = "3001";
    public final static String SUBGAME = "1015";


}
