/*
 * Marker interface for shared singleton components (SharedSingletons).
 */
package unnamed;

public interface SharedComponent {
}
