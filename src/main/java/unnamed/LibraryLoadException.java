/*
 * A native library load that cannot be recovered; the original link error is the cause.
 */
package unnamed;

public class LibraryLoadException extends UnsatisfiedLinkError {
    public LibraryLoadException(String message, UnsatisfiedLinkError cause) {
        super(message);
        initCause(cause);
    }
}
