/*
 * Thrown when a barcode's codewords fail their error-correction check; one shared instance.
 */
package unnamed;

public final class ChecksumException extends Exception {
    private static final ChecksumException INSTANCE = new ChecksumException();

    public static ChecksumException getInstance() {
        return INSTANCE;
    }
}
