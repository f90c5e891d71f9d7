/*
 * Tries to recover from a native library that failed to link, given the sources it may come from;
 * true when it did something that makes another attempt worthwhile. Implementations give the one
 * method under either name.
 */
package unnamed;

public interface ErrorHandler {
    default boolean handleError(UnsatisfiedLinkError error, LinkErrorTarget[] sources) {
        return reunpackBackupSources(error, sources);
    }

    default boolean reunpackBackupSources(UnsatisfiedLinkError error, LinkErrorTarget[] sources) {
        return handleError(error, sources);
    }
}
