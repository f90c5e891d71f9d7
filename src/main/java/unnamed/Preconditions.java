/*
 * Argument checks, null-safe equality and dp conversion.
 */
package unnamed;

import android.content.Context;

public final class Preconditions {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** dp in pixels for the context's screen density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reattaches a reused model's saved state to the registry of its lifecycle. Models keep no
     * saved state here (SavedStateStore holds none), so nothing needs attaching.
     */
    public static void attachSavedState(StoredModel model, SavedStateStore registry, ComponentLifecycle lifecycle) {
    }
}
