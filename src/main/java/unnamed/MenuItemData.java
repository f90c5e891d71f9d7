/*
 * One item of a menu (LayoutInfo): whether it can be chosen and the submenu it opens, if any.
 */
package unnamed;

public class MenuItemData {
    public LayoutInfo menu;
    public boolean enabled = true;
    public LayoutInfo subMenu;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSubMenu() {
        return subMenu != null;
    }
}
