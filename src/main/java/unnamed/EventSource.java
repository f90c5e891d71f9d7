/*
 * The owner whose lifecycle events an LifecycleEventListener handles.
 */
package unnamed;

public interface EventSource {
}
