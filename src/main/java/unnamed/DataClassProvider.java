/*
 * Names the class of the data a loader produces.
 */
package unnamed;

public interface DataClassProvider {
    Class getStreamClass();
}
