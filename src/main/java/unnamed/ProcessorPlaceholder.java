/*
 * A product processor an SDK instance keeps per product scene.
 */
package unnamed;

public interface ProcessorPlaceholder {
}
