/*
 * A menu as the app's menu presenters use it: its items, the callback told about item selection,
 * whether icons show, and batched change notices (startDispatch/stopDispatch hold notices back
 * until the batch ends; itemsStale marks the action items for a rebuild).
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * A Menu over a plain item list that can be removed from, cleared and grouped, but not added to
 * through Menu: each add and addSubMenu throws UnsupportedOperationException. Every removal
 * reports a structural change through onItemsChanged, which sets itemsStale unless dispatch is
 * held between startDispatch and stopDispatch. Changes made during a hold collapse into one
 * structural change when the hold ends. Selection by id goes to callback.
 */
public class LayoutInfo implements Menu {
    public final Context context;
    public final ArrayList<MenuItem> items = new ArrayList<>();
    public MenuCallback callback;
    public boolean iconsVisible;
    public boolean itemsStale;
    public boolean preventDispatch;
    public boolean changedWhileHeld;
    public boolean closed;

    public LayoutInfo(Context context) {
        this.context = context;
    }

    /**
     * A nested start while already holding keeps changedWhileHeld, so changes from the outer batch
     * are not lost.
     */
    public void startDispatch() {
        if (!preventDispatch) {
            preventDispatch = true;
            changedWhileHeld = false;
        }
    }

    public void stopDispatch() {
        preventDispatch = false;
        // Any held change, even a non-structural one, is replayed as one structural change; e.g.
        // removeItem then clear inside a batch give a single onItemsChanged(true), which sets
        // itemsStale.
        if (changedWhileHeld) {
            changedWhileHeld = false;
            onItemsChanged(true);
        }
    }

    public void onItemsChanged(boolean structureChanged) {
        if (preventDispatch) {
            changedWhileHeld = true;
            return;
        }
        // A non-structural change outside a batch leaves every field as it is.
        if (structureChanged) {
            itemsStale = true;
        }
    }

    public void close(boolean closeAllMenus) {
        // closeAllMenus is not read: this menu is marked closed either way.
        closed = true;
    }

    /** Opens the item's submenu when it is enabled and has one; true when a submenu opened. */
    public boolean performItemAction(MenuItemData item, Object presenter, int flags) {
        if (item == null || !item.isEnabled() || !item.hasSubMenu()) {
            return false;
        }
        // Opening the submenu means clearing its closed flag; presenter and flags are not read.
        item.subMenu.closed = false;
        return true;
    }

    @Override
    public void close() {
        close(true);
    }

    @Override
    public MenuItem add(CharSequence title) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public MenuItem add(int titleRes) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException("items are not added through Menu here");
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Adds nothing and reports zero items added.
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // An unknown id makes findItem return null, so nothing is removed, yet a structural change
        // is still reported.
        items.remove(findItem(id));
        onItemsChanged(true);
    }

    @Override
    public void removeGroup(int groupId) {
        // A change is reported even when no item of the group was present.
        items.removeIf(item -> item.getGroupId() == groupId);
        onItemsChanged(true);
    }

    @Override
    public void clear() {
        items.clear();
        onItemsChanged(true);
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // exclusive is not read; only each matching item's checkable flag changes.
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItem item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        // True as soon as one item is visible; an empty menu gives false.
        for (MenuItem item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // With duplicate ids, the first matching item in list order wins.
        for (MenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
        return items.get(index);
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // Shortcut keys are not supported: none matches and none is performed.
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        MenuItem item = findItem(id);
        // False when the id is unknown or no callback is set; otherwise the callback's answer.
        return item != null && callback != null && callback.onMenuItemSelected(this, item);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
