/*
 * Told by MultiCallbackMerger once every task has reported: all values by task id, or the error.
 */
package unnamed;

import java.util.HashMap;

public interface MergeCallback {
    void onAllComplete(HashMap<String, Object> results);

    void onTasksHasError(Throwable error);
}
