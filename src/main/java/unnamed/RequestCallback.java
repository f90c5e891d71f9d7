/*
 * The callback a RequestEntry records for its request.
 */
package unnamed;

public interface RequestCallback {
}
