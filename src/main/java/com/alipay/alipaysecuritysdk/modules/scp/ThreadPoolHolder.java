/*
 * Holds one process-wide executor that runs queued tasks one at a time, in the order they are
 * submitted.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's single worker thread for queued work. */
public class ThreadPoolHolder {
    private static final ThreadPoolHolder instance = new ThreadPoolHolder();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        // Named so the thread can be told apart in dumps; as a daemon it does not keep the process
        // alive on exit.
        Thread t = new Thread(r, "apsec-worker");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPoolHolder getInstance() {
        return instance;
    }
}
