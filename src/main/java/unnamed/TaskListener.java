/*
 * Runs the pending task a DelayedTaskQueue hands over, with its flags.
 */
package unnamed;

public interface TaskListener {
    void run(CountedRef task, int flags);
}
