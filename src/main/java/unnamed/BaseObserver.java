/*
 * Base type of the lifecycle observers (LifecycleEventListener).
 */
package unnamed;

public interface BaseObserver {
}
