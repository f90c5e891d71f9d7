/*
 * Base type of the lifecycle observers (EventHandler2).
 */
package unnamed;

public interface BaseObserver {
}
