/*
 * Something that shows an options menu and can be asked to rebuild it.
 */
package unnamed;

public interface MenuHost {
    void invalidateMenu();
}
