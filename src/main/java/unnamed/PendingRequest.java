/*
 * Mutable holder pairing a pending StoreOwner task with an arbitrary payload.
 */
package unnamed;

public final class PendingRequest {
    public StoreOwner pendingTask;
    public Object payload;
}
