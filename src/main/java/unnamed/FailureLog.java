/*
 * Failure helpers (a failed argument check throws, the others log), and a small marker object
 * whose kind says where it is used.
 */
package unnamed;

import android.util.Log;

public final class FailureLog {
    public final byte kind;

    public FailureLog(byte kind) {
        this.kind = kind;
    }

    public static void reportCreationFailure(String message, Class cls, Throwable cause) {
        Log.e("Log2", message + cls, cause);
    }

    public static void error(String message, Throwable cause) {
        Log.e("Log2", message, cause);
    }

    public static void failArgument() {
        throw new IllegalArgumentException();
    }
}
