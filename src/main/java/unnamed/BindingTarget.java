/*
 * Something bound in a BindingManager.
 */
package unnamed;

public interface BindingTarget {
}
