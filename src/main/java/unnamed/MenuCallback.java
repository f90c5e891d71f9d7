/*
 * Told when an item of a menu is chosen and when the menu's display mode changes.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(LayoutInfo menu, MenuItem item);

    void onMenuModeChange(LayoutInfo menu);
}
