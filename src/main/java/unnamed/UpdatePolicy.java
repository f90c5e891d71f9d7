/*
 * Three policy values, ALWAYS, AUTO and NEVER, with no behaviour.
 */
package unnamed;

public enum UpdatePolicy {
    ALWAYS,
    AUTO,
    NEVER
}
