/*
 * A task that owns a store (held by PendingRequest).
 */
package unnamed;

public interface StoreOwner {
}
