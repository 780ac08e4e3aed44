/*
 * Integer codes for plugin kinds; each plugin interface, such as XyPay or XyPush, exposes its own
 * code as PLUGIN_TYPE.
 */
package com.obdanix.game.sdk;

public class XyConstants {

    // 插件类型：账号插件
    public static final int PLUGIN_TYPE_USER = 1;

    // 插件类型：支付插件
    public static final int PLUGIN_TYPE_PAY = 2;
    // 插件类型：推送插件
    public static final int PLUGIN_TYPE_PUSH = 3;
    // 插件类型：分享插件
    public static final int PLUGIN_TYPE_SHARE = 4;
    // 插件类型：事件统计插件
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    // 插件类型：下载插件
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;

}
