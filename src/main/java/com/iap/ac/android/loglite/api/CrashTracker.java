/*
 * The default uncaught-exception handler the log-lite uploader installs when crash tracking is
 * on: a crash whose stack names a white-listed package is logged and uploaded at once, then the
 * handler that was installed before gets the crash.
 */
package com.iap.ac.android.loglite.api;

import android.util.Log;

import java.util.HashMap;

public final class CrashTracker implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashTracker(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void install() {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashTracker)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashTracker(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        String stack = Log.getStackTraceString(error);
        for (String prefix : AnalyticsConfig.crashWhiteList) {
            if (stack.contains(prefix)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("thread", thread.getName());
                params.put("stack", stack);
                CommonAnalyticsAgent agent = CommonAnalyticsAgent.getInstance("crash");
                agent.add("crash", "crash", "crash", params);
                agent.upload();
                break;
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
