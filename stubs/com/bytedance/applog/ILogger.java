/* Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog, not served here): its log sink. */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
