/*
 * Told about each object handed back to a pool.
 */
package unnamed;

public interface ItemObserver {
    void onRelease(Object item);
}
