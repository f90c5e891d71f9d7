/*
 * The producer side of a task: completes it once, with a result, an error or a cancellation;
 * the try methods answer false when it was already complete.
 */
package unnamed;

public final class TaskCompletionSource {
    public boolean complete;
    public boolean cancelled;
    public Object result;
    public Exception error;

    public synchronized boolean trySetResult(Object value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        notifyAll();
        return true;
    }

    public synchronized boolean trySetError(Exception value) {
        if (complete) {
            return false;
        }
        complete = true;
        error = value;
        notifyAll();
        return true;
    }

    public synchronized boolean tryCancel() {
        if (complete) {
            return false;
        }
        complete = true;
        cancelled = true;
        notifyAll();
        return true;
    }
}
