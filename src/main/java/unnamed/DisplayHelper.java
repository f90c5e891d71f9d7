/*
 * Holds one display update to run later; runPending runs it once and clears it.
 */
package unnamed;

public final class DisplayHelper {
    public Runnable pending;

    public static void runPending(DisplayHelper helper) {
        Runnable task = helper.pending;
        helper.pending = null;
        if (task != null) {
            task.run();
        }
    }
}
