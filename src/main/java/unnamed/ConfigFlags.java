/*
 * Feature switches read from a flag source (a Map or a JSONObject of name to boolean), system bar
 * and inset sizes, and the sRGB/CIE helpers used for lightness (L*) colour math.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

import java.util.Map;

import org.json.JSONObject;

public final class ConfigFlags {
    /**
     * Linear sRGB to CIE XYZ (D65); row 1 gives the luminance Y.
     */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    /**
     * The switch named name in flags, false when it is missing or flags is neither a Map nor a
     * JSONObject.
     */
    public static Boolean getFlag(Object flags, String name) {
        Object value = null;
        if (flags instanceof Map) {
            value = ((Map) flags).get(name);
        } else if (flags instanceof JSONObject) {
            value = ((JSONObject) flags).opt(name);
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.valueOf(value != null && Boolean.parseBoolean(String.valueOf(value)));
    }

    public static Boolean getBoolean(Object flags, String name) {
        return getFlag(flags, name);
    }

    public static boolean isEnabled(Object flags, String name) {
        return getFlag(flags, name).booleanValue();
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    public static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getLeftInset(Activity activity) {
        Insets insets = systemBarInsets(activity);
        return insets == null ? 0 : insets.left;
    }

    public static int getRightInset(Activity activity) {
        Insets insets = systemBarInsets(activity);
        return insets == null ? 0 : insets.right;
    }

    public static Insets systemBarInsets(Activity activity) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        return windowInsets == null ? null : windowInsets.getInsets(WindowInsets.Type.systemBars());
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * An sRGB channel (0..255) as linear light on a 0..100 scale.
     */
    public static float linearized(int component) {
        float normalized = component / 255.0f;
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /**
     * The grey with lightness lStar (0..100).
     */
    public static int intFromLstar(float lStar) {
        if (lStar < 1.0f) {
            return 0xff000000;
        }
        if (lStar > 99.0f) {
            return 0xffffffff;
        }
        float ft = (lStar + 16.0f) / 116.0f;
        float ft3 = ft * ft * ft;
        float y = ft3 > 0.008856452f ? ft3 : (116.0f * ft - 16.0f) / 903.2963f;
        int component = delinearized(y * 100.0f);
        return Color.rgb(component, component, component);
    }

    /**
     * Linear light on a 0..100 scale as an sRGB channel (0..255).
     */
    public static int delinearized(float linear) {
        float normalized = linear / 100.0f;
        float encoded;
        if (normalized <= 0.0031308f) {
            encoded = normalized * 12.92f;
        } else {
            encoded = 1.055f * (float) Math.pow(normalized, 1.0f / 2.4f) - 0.055f;
        }
        return Math.max(0, Math.min(255, Math.round(encoded * 255.0f)));
    }
}
