package com.wx.platform.net;

/**
 * 平台服务器接口地址 (远程配置文件的 platform_url)
 */
public class ServerConfig {
    public static String domain;
}
