/*
 * Creates a new object for a pool that has none free.
 */
package unnamed;

public interface ItemFactory {
    Object createItem();
}
