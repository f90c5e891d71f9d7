/*
 * A task's outcome: callback with its value or onException with its failure. As a MergeCallback,
 * the merged values and the merged error arrive the same two ways. Subclasses override the
 * methods they use.
 */
package unnamed;

import java.util.HashMap;

public abstract class TaskCallback implements MergeCallback {
    public void callback(Object result) {
    }

    public void onException(Exception error) {
    }

    @Override
    public void onAllComplete(HashMap<String, Object> results) {
        callback(results);
    }

    @Override
    public void onTasksHasError(Throwable error) {
        onException(error instanceof Exception ? (Exception) error : new Exception(error));
    }
}
