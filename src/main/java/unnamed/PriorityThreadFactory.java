/*
 * Makes threads that run their task at lowered (background) priority through a type-11
 * DispatchTask2.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new DispatchTask2(this, task));
    }
}
