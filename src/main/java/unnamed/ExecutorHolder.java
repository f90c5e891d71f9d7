/*
 * The shared scheduler for delayed runs (DelayedTaskQueue creates it on first need).
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorHolder {
    public static ScheduledExecutorService scheduler;
}
