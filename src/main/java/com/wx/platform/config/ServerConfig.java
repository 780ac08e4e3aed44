/*
 * Static base URLs, null until assigned; RemoteConfigLoader appends "launch" to platformUrl.
 */
package com.wx.platform.config;

/**
 * 远程配置文件中读到的服务器地址
 */
public class ServerConfig {
    public static String generalUrl;
    public static String platformUrl;
    public static String dataUrl;
    public static String rgUrl;
}
