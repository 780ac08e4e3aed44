/*
 * Installs itself as the process-wide default uncaught exception handler, keeping whichever
 * handler was there before. On a crash it turns the stack trace into text, logs it, sends it
 * through LogAPI.crashLog, and then passes the same thread and exception on to the kept handler.
 */
package com.obdanix.mobile.log;

import android.content.Context;
import android.util.Log;

import com.obdanix.mobile.net.XyHttpCallback;
import com.obdanix.mobile.net.entity.BaseResponse;
import com.obdanix.mobile.toutiao.LogAPI;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃收集: reports an uncaught exception's stack to the server log (shantui_log), then hands it on to
 * the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    /**
     * Lazily created single instance.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * The context is later passed to the crash report, so init must run before any crash is to be
     * reported.
     */
    public void init(Context context) {
        this.context = context;
        // Skipping a repeated init keeps this handler from storing itself as previous, which would
        // make uncaughtException call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        // Captures the full trace, including causes, as one string.
        throwable.printStackTrace(new PrintWriter(writer));
        Log.e("xiyu", "crash: " + writer);
        try {
            // The reply is ignored; the catch makes sure a failure while sending still lets the
            // previous handler run.
            LogAPI.crashLog(context, writer.toString(), new XyHttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse data) {
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no earlier handler, nothing more is done after the report.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
