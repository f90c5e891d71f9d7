/*
 * Where a StateAwareFactory's models keep their saved state; it declares no members.
 */
package unnamed;

public interface SavedStateStore {
}
