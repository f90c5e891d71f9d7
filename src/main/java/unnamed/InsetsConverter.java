/*
 * Builds platform Insets values.
 */
package unnamed;

import android.graphics.Insets;

/**
 * Wraps Insets.of so callers get a platform Insets from four edge values.
 */
public final class InsetsConverter {
    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
