/*
 * Work that runs once a task is complete, given that task's source.
 */
package unnamed;

public interface TaskContinuation {
    Object apply(TaskCompletionSource source) throws Exception;
}
