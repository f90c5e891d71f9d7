/*
 * One consumer class serves four kinds of update to a DrawerPresenter, with type choosing which: 0
 * for Configuration, 1 for Integer levels, 2 for PageState and any other value for ThemeState.
 * Nothing is forwarded unless the presenter is active, and every forwarded call passes false.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigDispatcher implements ConfigConsumer {
    public final DrawerPresenter owner;
    public final byte type;

    public ConfigDispatcher(DrawerPresenter owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        // obj must match the type chosen at construction; an argument of another class fails its
        // cast with ClassCastException.
        byte type = this.type;
        DrawerPresenter drawerPresenter = this.owner;
        switch (type) {
            case 0:
                Configuration configuration = (Configuration) obj;
                if (drawerPresenter.isActive()) {
                    drawerPresenter.onConfigurationChanged(false);
                    return;
                }
                return;

            case 1:
                Integer num = (Integer) obj;
                // Only level 80 reaches onLowMemory; any other value is ignored.
                if (drawerPresenter.isActive() && num.intValue() == 80) {
                    drawerPresenter.onLowMemory(false);
                    return;
                }
                return;

            case 2:
                PageState pageState = (PageState) obj;
                if (drawerPresenter.isActive()) {
                    boolean enabled = pageState.enabled;
                    drawerPresenter.onPageStateChanged(false);
                    return;
                }
                return;

            default:
                ThemeState themeState = (ThemeState) obj;
                if (drawerPresenter.isActive()) {
                    boolean enabled = themeState.enabled;
                    drawerPresenter.onThemeStateChanged(false);

                    return;
                }

                return;

        }
    }

}
