/*
 * A native library that could not be linked, with the library's name when it is known.
 */
package unnamed;

public class SoMissingError extends UnsatisfiedLinkError {
    public final String libraryName;

    public SoMissingError(String libraryName, String message) {
        super(message);
        this.libraryName = libraryName;
    }
}
