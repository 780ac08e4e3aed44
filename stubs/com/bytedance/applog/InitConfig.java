/* Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog, not served here): its settings. */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public InitConfig setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    /**
     * These setters ignore their argument, unlike AppLog, which stores each setting.
     */
    public InitConfig setUriConfig(int uriConfig) {
        return this;
    }

    public InitConfig setEnablePlay(boolean enablePlay) {
        return this;
    }

    public InitConfig setAbEnable(boolean abEnable) {
        return this;
    }

    public InitConfig setAutoStart(boolean autoStart) {
        return this;
    }
}
