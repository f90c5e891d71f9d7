/*
 * Trace call added in API 29.
 */
package unnamed;

import android.os.Trace;

public final class oz0 {
    public static boolean a() {
        return Trace.isEnabled();
    }
}
