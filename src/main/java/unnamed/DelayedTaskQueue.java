/*
 * Coalesces run requests for a reference-counted pending task and dispatches delayedTask no
 * earlier than MIN_INTERVAL ms after lastScheduledTime. replacePending swaps in a new task when it
 * is runnable. requestRun then schedules a dispatch if the queue is idle; if a dispatch is already
 * scheduled, it sets state 4 so that onTaskFinished schedules one more. The state, pending task
 * and flags are guarded by this object's monitor, and scheduling always happens after the monitor
 * is released.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskQueue {
    private static int TYPE_INIT = 1;
    public final ExecutorService executor;
    public final TaskListener listener;
    public CountedRef pendingTask;
    public int pendingFlags;
    public long lastScheduledTime;
    public int state;
    public long lastRunTime;
    public final DispatchTask immediateTask;
    public final DispatchTask delayedTask;
    private static int MIN_INTERVAL = 100;

    public DelayedTaskQueue(ExecutorService executorService, TaskListener taskListener) {
        immediateTask = new DispatchTask(this, (byte) 0);
        delayedTask = new DispatchTask(this, (byte) 1);
        pendingTask = null;
        pendingFlags = 0;
        state = TYPE_INIT;
        lastRunTime = 0;
        lastScheduledTime = 0;
        executor = executorService;
        listener = taskListener;
    }

    /**
     * True when flag bit 0 or bit 2 is set, or when CountedRef.isFlagged accepts the task; flags 5
     * or 4 pass, while flags 2 passes only through isFlagged.
     */
    public static boolean isRunnable(CountedRef countedRef, int flags) {
        return ((flags & 1) == 1) || ((flags & 4) == 4) || CountedRef.isFlagged(countedRef);
    }

    /**
     * A positive delay goes to one shared single-thread scheduler, created lazily under the
     * ExecutorHolder class lock so concurrent callers never create two; a delay of zero or less
     * runs delayedTask at once on the calling thread.
     */
    public final void scheduleDelayed(long delayMillis) {
        Runnable runnable = delayedTask;
        if (delayMillis > 0) {
            ScheduledExecutorService scheduledExecutorService;
            synchronized (ExecutorHolder.class) {
                scheduledExecutorService = ExecutorHolder.scheduler;
                if (scheduledExecutorService == null) {
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                    ExecutorHolder.scheduler = scheduledExecutorService;
                }
            }
            scheduledExecutorService.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
            return;
        }
        runnable.run();
    }

    public final void onTaskFinished() {
        long uptimeMillis = SystemClock.uptimeMillis();
        long runAt = 0;
        boolean shouldSchedule = false;
        synchronized (this) {
            int currentState = state;
            if (currentState == 4) {
                // With lastScheduledTime 1000 and now 1050, runAt is 1100 and the delay is 50 ms;
                // at now 1200 the delay is 0 and the task runs inline.
                runAt = Math.max(lastScheduledTime + ((long) MIN_INTERVAL), uptimeMillis);
                lastRunTime = uptimeMillis;
                state = 2;
                shouldSchedule = true;
            } else {
                state = TYPE_INIT;
            }
        }
        if (shouldSchedule) {
            scheduleDelayed(runAt - uptimeMillis);
        }
    }

    public final void requestRun() {
        long uptimeMillis = SystemClock.uptimeMillis();
        boolean shouldSchedule = false;
        long runAt = 0;
        synchronized (this) {
            if (isRunnable(pendingTask, pendingFlags)) {
                // The switch is on ArrayUtils.ordinalOf(state), not the raw value; any result
                // other than 0 or 2 leaves the state as it is.
                switch (ArrayUtils.ordinalOf(state)) {
                    case 0:
                        runAt = Math.max(((long) MIN_INTERVAL) + lastScheduledTime, uptimeMillis);
                        lastRunTime = uptimeMillis;
                        state = 2;
                        shouldSchedule = true;
                        break;
                    case 2:
                        // A dispatch is already outstanding, so only a rerun is recorded here;
                        // onTaskFinished acts on it.
                        state = 4;
                        break;
                }
            }
        }
        if (shouldSchedule) {
            scheduleDelayed(runAt - uptimeMillis);
        }
    }

    public final boolean replacePending(CountedRef countedRef, int flags) {
        if (!isRunnable(countedRef, flags)) {
            return false;
        }
        synchronized (this) {
            CountedRef previous = pendingTask;
            // The new task is acquired under the lock and the old one is released after the lock
            // is left, so release never runs while the monitor is held; a non-runnable task is
            // refused and the current one is kept.
            pendingTask = CountedRef.acquire(countedRef);
            pendingFlags = flags;
            countedRef = previous;
        }
        CountedRef.release(countedRef);
        return true;
    }
}
