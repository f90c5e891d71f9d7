/*
 * Thrown when a Reed-Solomon decode can't correct the errors it found.
 */
package unnamed;

public final class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
