/*
 * The owner whose lifecycle events an EventHandler2 handles.
 */
package unnamed;

public interface EventSource {
}
