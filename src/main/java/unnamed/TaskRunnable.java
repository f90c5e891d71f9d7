/*
 * Runs one of two deferred tasks chosen by kind. Kind 0 finishes a submenu switch that
 * TypedWrapper.onItemHoverEnter scheduled. Any other kind loads and refreshes a
 * RemoteConfigManager's config, using first, second and third as the context, name and config
 * address.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class TaskRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, byte kind) {
        this.kind = kind;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CascadingPopup popup = (CascadingPopup) ((TypedWrapper) target).delegate;
                MenuItemData item = (MenuItemData) second;
                MenuInfo info = (MenuInfo) first;
                if (info != null) {
                    // closingSubMenu is true only while the following menu closes.
                    popup.closingSubMenu = true;
                    info.menu.close(false);
                    popup.closingSubMenu = false;
                }
                // The hovered item's submenu opens only if the item is enabled and has one;
                // otherwise the task just closes the following menu.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((LayoutInfo) third).performItemAction(item, null, 4);
                    return;
                }
                return;
            }
            default: {
                // Loads the stored config once, then refetches it when the last fetch is more than ten minutes old.
                long l;
                try {
                    // The disk load runs once per manager; ready stays false if it throws, so the
                    // next run tries it again.
                    if (!((RemoteConfigManager) target).ready) {
                        ((RemoteConfigManager) target).refreshConfigFromDisk((Context) first,
                                (String) second);
                        ((RemoteConfigManager) target).ready = true;
                    }
                    l = System.currentTimeMillis() - ((RemoteConfigManager) this.target).lastFetchTime;
                    // A last fetch 5 minutes ago gives l = 300000, so the fetch is skipped and the
                    // elapsed time is logged. loaded is false during a fetch and stays false if it
                    // throws, and an empty third falls back to the built-in address.
                    if (l > 600000) {
                        ((RemoteConfigManager) target).loaded = false;
                        ((RemoteConfigManager) target).fetchRemoteConfigToDisk((Context) first, (String) second,
                                TextUtils.isEmpty((String) third)
                                        ? "https://config.example/config/data/sdk-config/en_US.json"
                                        : (String) third);
                        ((RemoteConfigManager) target).loaded = true;
                    } else {
                        ((RemoteConfigManager) target).loaded = true;
                        WebUtils.logInfo("refreshRemoteConfig", "skip, cost " + l);
                        break;
                    }
                } catch (Exception e) {
                    // Exceptions are logged rather than thrown, so a failed refresh does not reach
                    // the thread running this task.
                    WebUtils.logException("RemoteConfigManager#init#exception", e);
                }
            }
        }
    }
}
