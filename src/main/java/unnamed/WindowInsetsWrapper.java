/*
 * Wraps platform window insets independently of the API level. Construction picks an InsetsImpl
 * subclass for the running level, and queries and equality go through that impl. ofWindowInsets
 * adds root insets, the root view and system UI visibility from an attached view. inset builds a
 * copy with new system window insets through a builder matching the API level, and toWindowInsets
 * unwraps the platform object when the impl holds one.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsWrapper {
    /**
     * Empty insets for the device's API level, chosen once at class load.
     */
    public static WindowInsetsWrapper defaultInstance;
    public final InsetsImpl impl;

    static {
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            defaultInstance = InsetsImplApi34.EMPTY_API34;
        } else if (i >= 30) {
            defaultInstance = InsetsImplApi30.EMPTY_API30;
        } else {
            defaultInstance = InsetsImpl.EMPTY;
        }
    }

    /**
     * The impl is built from this wrapper alone, with no platform insets.
     */
    public WindowInsetsWrapper() {
        this.impl = new InsetsImpl(this);
    }

    public WindowInsetsWrapper(WindowInsets windowInsets) {
        InsetsImpl insetsImpl;
        // The highest matching level wins, e.g. API 32 gets InsetsImplApi31 and API 27 gets
        // InsetsImplLegacy.
        if (Build.VERSION.SDK_INT >= 34) {
            insetsImpl = new InsetsImplApi34(this, windowInsets);
        } else {
            if (Build.VERSION.SDK_INT >= 31) {
                insetsImpl = new InsetsImplApi31(this, windowInsets);
            } else {
                if (Build.VERSION.SDK_INT >= 30) {
                    insetsImpl = new InsetsImplApi30(this, windowInsets);
                } else {
                    if (Build.VERSION.SDK_INT >= 29) {
                        insetsImpl = new InsetsImplApi29(this, windowInsets);
                    } else {
                        insetsImpl = Build.VERSION.SDK_INT >= 28 ? new InsetsImplApi28(this, windowInsets) : new InsetsImplLegacy(this, windowInsets);
                    }
                }
            }
        }
        this.impl = insetsImpl;
    }

    /**
     * Each side is reduced and clamped at zero, e.g. 10 minus 4 gives 6 and 10 minus 15 gives 0.
     * The original a is returned when every result equals the original value of its side;
     * otherwise a new ScreenInsets is built.
     */
    public static ScreenInsets subtractInsets(ScreenInsets a, int left, int top, int right, int bottom) {
        int max = Math.max(0, a.left - left);
        int max2 = Math.max(0, a.top - top);
        int max3 = Math.max(0, a.right - right);
        int max4 = Math.max(0, a.bottom - bottom);
        return (max == a.left && max2 == a.top && max3 == a.right && max4 == a.bottom) ? a : ScreenInsets.of(max, max2, max3, max4);
    }

    public static WindowInsetsWrapper ofWindowInsets(WindowInsets windowInsets, View view) {
        // A null windowInsets throws NullPointerException here.
        WindowInsetsWrapper wrapper = new WindowInsetsWrapper(Objects.requireNonNull(windowInsets));
        // Root information is added only for a view attached to a window. Otherwise the wrapper
        // holds just the insets.
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap weakHashMap = ViewCompatHolder.viewMap;
            WindowInsetsWrapper rootWindowInsets = ViewInsetsHelper.getRootWindowInsets(view);
            InsetsImpl insetsImpl = wrapper.impl;
            insetsImpl.setRootWindowInsets(rootWindowInsets);
            insetsImpl.setRootView(view.getRootView());
            insetsImpl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
        }
        return wrapper;
    }

    public final int getBottom() {
        return this.impl.getSystemWindowInsets().bottom;
    }

    public final int getLeft() {
        return this.impl.getSystemWindowInsets().left;
    }

    public final int getRight() {
        return this.impl.getSystemWindowInsets().right;
    }

    public final int getTop() {
        return this.impl.getSystemWindowInsets().top;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsWrapper)) {
            return false;
        }
        // Equality and hashCode both depend only on impl, so they stay consistent; a null impl
        // hashes to 0.
        return Objects.equals(this.impl, ((WindowInsetsWrapper) obj).impl);
    }

    /**
     * The builder starts from this wrapper and sets its system window insets to exactly the given
     * values; it does not subtract them.
     */
    public final WindowInsetsWrapper inset(int left, int top, int right, int bottom) {
        WindowInsetsImpl builder;
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            builder = new InsetsBuilderApi34(this);
        } else if (i >= 31) {
            builder = new InsetsBuilderApi31(this);
        } else if (i >= 30) {
            builder = new InsetsBuilderApi30(this);
        } else if (i >= 29) {
            builder = new InsetsBuilderApi29(this);
        } else {
            builder = new InsetsBuilderBase(this);
        }
        builder.setSystemWindowInsets(ScreenInsets.of(left, top, right, bottom));
        return builder.build();
    }

    public final WindowInsets toWindowInsets() {
        InsetsImpl insetsImpl = this.impl;
        // Only a platform-backed impl can be unwrapped; any other impl gives null.
        if (insetsImpl instanceof PlatformInsetsImpl) {
            return ((PlatformInsetsImpl) insetsImpl).platformInsets;
        }
        return null;
    }

    @Override
    public final int hashCode() {
        InsetsImpl insetsImpl = this.impl;
        return insetsImpl == null ? 0 : insetsImpl.hashCode();
    }
}
