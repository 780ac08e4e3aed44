/*
 * Success carries the fetched text; failure carries no detail at all.
 */
package com.wx.platform.config;

/**
 * 远程配置文件的加载结果
 */
public interface ConfigCallback {
    void onSuccess(String content);

    void onFailure();
}
