/*
 * Listener a toolbar passes its menu item clicks to; it declares no members (the toolbar's wrapper
 * reaches the window callback through it).
 */
package unnamed;

public interface ToolbarMenuListener {
}
