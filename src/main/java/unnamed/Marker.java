/*
 * Marker interface that AbstractBase implements.
 */
package unnamed;

public interface Marker {
}
