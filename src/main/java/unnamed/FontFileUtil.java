/*
 * Small shared helpers: rounding, argument checks, plain native library loading, and the payment
 * session of the most recent createComponent call.
 */
package unnamed;

public final class FontFileUtil {
    /**
     * Replaced by every createComponent with a valid session, across all SDK instances.
     */
    public static AMSPaymentSessionData currentSession;

    public static int round(float value) {
        return (int) (value + (value < 0.0f ? -0.5f : 0.5f));
    }

    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static Object checkNotNull(Object value) {
        return checkNotNull(value, "Argument must not be null");
    }

    /**
     * Loads a library with System.loadLibrary; a failure is thrown as UnsatisfiedLinkError.
     */
    public static boolean loadLibrary(String name) {
        System.loadLibrary(name);
        return true;
    }
}
