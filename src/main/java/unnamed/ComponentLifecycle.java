/*
 * The lifecycle a StateAwareFactory's models live in; it declares no members.
 */
package unnamed;

public interface ComponentLifecycle {
}
