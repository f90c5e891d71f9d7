/*
 * The second part of a CompositeKey; compared by equals and hashCode only.
 */
package unnamed;

public interface SecondaryKey {
}
