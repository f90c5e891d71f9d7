/*
 * Shared state of a file write: failed turns true when a write, flush or close threw.
 */
package unnamed;

public final class WriteState {
    public boolean failed;
}
