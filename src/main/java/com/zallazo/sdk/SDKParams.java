/*
 * Read-only wrapper over the loaded properties; getString returns null for an absent key.
 */
package com.zallazo.sdk;

import java.util.Properties;

/**
 * OnlySDK 参数 (asset only_sdk.properties)
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
