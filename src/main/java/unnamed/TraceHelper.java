/*
 * Opens a named trace section.
 */
package unnamed;

import android.os.Trace;

public final class TraceHelper {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}
