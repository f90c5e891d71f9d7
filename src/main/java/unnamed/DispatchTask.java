/*
 * Runs one step of a DelayedTaskQueue on whatever thread executes it, choosing the step by the
 * kind byte fixed at construction. Kind 0 takes the queue's single pending task under the queue's
 * monitor and runs it through the queue's listener outside the lock. Every other kind only submits
 * the queue's immediateTask to the queue's executor.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Runnable that either runs the pending task of a queue or hands the queue's task to its executor,
 * depending on its kind.
 */
public final class DispatchTask implements Runnable {

    public final byte kind;

    public final DelayedTaskQueue owner;

    public DispatchTask(DelayedTaskQueue owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                DelayedTaskQueue target = owner;
                target.executor.execute(target.immediateTask);
                break;
            case 0:
                DelayedTaskQueue queue = owner;
                // Read before locking, so lastScheduledTime records when this run started, not
                // when the lock was acquired.
                long now = SystemClock.uptimeMillis();
                CountedRef task;
                int flags;
                // take the pending task and reset the queue under its lock
                synchronized (queue) {
                    task = queue.pendingTask;
                    flags = queue.pendingFlags;
                    queue.pendingTask = null;
                    queue.pendingFlags = 0;
                    // The fields are cleared inside the same lock that read them, so a task stored
                    // after this block is kept for a later run and is not handled by this one.
                    queue.state = 3;
                    queue.lastScheduledTime = now;
                }
                // The finally block releases the reference and notifies the queue even when
                // isRunnable rejects the task or the listener throws.
                try {
                    if (DelayedTaskQueue.isRunnable(task, flags)) {
                        queue.listener.run(task, flags);
                    }
                } finally {
                    CountedRef.release(task);
                    queue.onTaskFinished();
                }
        }
    }
}
