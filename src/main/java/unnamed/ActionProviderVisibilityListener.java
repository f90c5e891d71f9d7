/*
 * When the action provider's visibility changes and a presenter is set, marks the owning menu's
 * items stale and calls onItemsChanged(true); the new visibility value itself is never read.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    public final ActionProvider actionProvider;
    public CacheHolder presenter;

    public ActionProviderVisibilityListener(MenuItemWrapper wrapper, ActionProvider provider) {
        this.actionProvider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean z) {
        CacheHolder holder = this.presenter;
        if (holder != null) {
            MenuItemData item = (MenuItemData) holder.value;
            LayoutInfo menu = item.menu;
            menu.itemsStale = true;
            menu.onItemsChanged(true);
        }
    }
}
