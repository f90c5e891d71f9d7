/*
 * Reads a log level the page names ("debug", "info", "warn", "error", or a number) as the
 * android.util.Log priority a TrackEvent carries; an unknown name throws.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public final class LogLevelParser {
    public static int parse(String level) {
        switch (level.toLowerCase(Locale.ROOT)) {
            case "verbose":
                return Log.VERBOSE;
            case "debug":
                return Log.DEBUG;
            case "info":
                return Log.INFO;
            case "warn":
                return Log.WARN;
            case "error":
                return Log.ERROR;
            default:
                return Integer.parseInt(level);
        }
    }
}
