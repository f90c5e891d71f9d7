// Stand-in for appcompat's Toolbar as the app's (R8-shrunk) copy of appcompat has it: only the
// fields the app reads: G (the menu host helper that may take a selection first; this stand-in has
// no menu providers, so it takes none) and I (the menu item listener).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;

import unnamed.ToolbarMenuListener;

public class Toolbar extends ViewGroup {
    public final MenuHostHelper G = new MenuHostHelper();
    public ToolbarMenuListener I;

    public Toolbar(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public static class MenuHostHelper {
        /** True when a menu provider handled the selection. */
        public boolean a() {
            return false;
        }
    }
}
