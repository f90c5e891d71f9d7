/*
 * A marker type that only extends Cloneable and adds no methods.
 */
package unnamed;

public interface CloneableMarker extends Cloneable {
}
