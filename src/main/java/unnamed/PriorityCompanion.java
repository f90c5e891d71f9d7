/*
 * Companion object of Priority.
 */
package unnamed;

public final class PriorityCompanion {
}
