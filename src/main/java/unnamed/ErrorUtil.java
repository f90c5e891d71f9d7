/*
 * Error helpers: wrap turns an exception that should not happen into an AssertionError.
 */
package unnamed;

public final class ErrorUtil {
    public static AssertionError wrap(Exception e, String message) {
        return new AssertionError(message, e);
    }
}
