/*
 * Runs SDK work: post and dispatch on the main thread (bridge replies and events touch WebViews
 * and screens), execute on a background thread; delayed work goes on handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventDispatcher {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void dispatch(Runnable task) {
        handler.post(task);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Drops a pending run of task posted on handler. */
    public static void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }

    public static void cancelTask(Runnable task) {
        cancel(task);
    }
}
