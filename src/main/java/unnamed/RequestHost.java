/*
 * Whatever issues a request that a RequestEntry records.
 */
package unnamed;

public interface RequestHost {
}
