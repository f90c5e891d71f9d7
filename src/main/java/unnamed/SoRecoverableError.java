/*
 * A library link failure that another load attempt can fix by itself, so no re-unpack is needed.
 */
package unnamed;

public class SoRecoverableError extends SoMissingError {
    public SoRecoverableError(String libraryName, String message) {
        super(libraryName, message);
    }
}
