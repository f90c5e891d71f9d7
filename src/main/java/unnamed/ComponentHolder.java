/*
 * An executor a load job runs its steps on (disk cache, source, unlimited source or animation).
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ComponentHolder {
    public final ExecutorService executor;

    public ComponentHolder(ExecutorService executor) {
        this.executor = executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
