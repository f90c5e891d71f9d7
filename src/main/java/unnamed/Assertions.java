/*
 * Argument and state checks, the factory pool builder, and the status and navigation bar helpers
 * the web activities use.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class Assertions {
    public static void checkArgument(Boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    /** A thread-safe pool of at most size items, created by factory when the pool is empty. */
    public static WebPreRenderPool createPool(int size, ItemFactory factory) {
        return new WebPreRenderPool(new SynchronizedPool(size), factory, item -> { });
    }

    public static void setWindowStatusBar(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setActivityStatusBar(Activity activity, int color) {
        setWindowStatusBar(activity.getWindow(), color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setWindowStatusBar(activity.getWindow(), color);
    }

    public static void setActivityNavigationBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /** Style 1 asks for dark status bar icons; any other style for light ones. */
    public static void setStatusBarStyle(Activity activity, int style) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (style == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
