/*
 * Thrown when an image holds no pattern to find (no threshold, barcode or rectangle). One shared
 * instance without a stack trace is thrown every time.
 */
package unnamed;

public final class PatternNotFoundException extends Exception {
    public static final PatternNotFoundException INSTANCE = new PatternNotFoundException();

    private PatternNotFoundException() {
        super(null, null, false, false);
    }
}
