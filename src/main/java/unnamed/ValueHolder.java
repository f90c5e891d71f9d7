/*
 * Role of an object that holds one value for its owner; it declares no members.
 */
package unnamed;

public interface ValueHolder {
}
