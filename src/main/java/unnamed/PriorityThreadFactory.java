/*
 * Makes threads that run their task at lowered (background) priority through a type-11
 * DeferredActionTask.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new DeferredActionTask(this, task));
    }
}
