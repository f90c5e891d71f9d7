/*
 * Policy argument of the SDK-info holder variant of ProductSessionController; it carries no state.
 */
package unnamed;

public final class ConnectionSpecPolicy {
}
