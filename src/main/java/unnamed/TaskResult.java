/*
 * What one task reported to MultiCallbackMerger: its value, or its error when isError is set.
 */
package unnamed;

public final class TaskResult {
    public final Object value;
    public final boolean isError;

    public TaskResult(Object value, boolean isError) {
        this.value = value;
        this.isError = isError;
    }
}
