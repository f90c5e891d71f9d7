/*
 * Marker interface that DerivedMarker extends.
 */
package unnamed;

public interface BaseMarker {
}
