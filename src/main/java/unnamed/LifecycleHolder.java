/*
 * Process-wide lifecycle counts: how many activities are started and resumed, and whether pause and
 * stop were already sent to the registry.
 */
package unnamed;

public final class LifecycleHolder {
    public final androidx.lifecycle.a registry = new androidx.lifecycle.a();
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
