/*
 * Marker interface for listeners (NoOpListener, PayloadCallback).
 */
package unnamed;

public interface Listener {
}
