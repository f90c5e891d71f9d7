/*
 * Screen measurements and size checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Map;

public final class ColorMath {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar height in pixels, 0 when the system doesn't say. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A large or extra-large screen, such as a tablet. */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Pages on large screens get the full screen height. */
    public static boolean useFullHeight(Context context) {
        return isLargeScreen(context);
    }

    /** True when the flag's value is true or "true"; a missing map or key is false. */
    public static Boolean readFlag(Map<String, ?> flags, String key) {
        return flags != null && "true".equals(String.valueOf(flags.get(key)));
    }
}
