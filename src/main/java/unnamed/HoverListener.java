/*
 * Told when the pointer enters or leaves an item of a shown menu.
 */
package unnamed;

import android.view.MenuItem;

public interface HoverListener {
    void onItemHoverEnter(LayoutInfo menu, MenuItemData item);

    void onItemHoverExit(LayoutInfo menu, MenuItem item);
}
