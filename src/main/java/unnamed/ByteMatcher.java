/*
 * Tests whether a header holds a signature at an offset.
 */
package unnamed;

public final class ByteMatcher {
    public static boolean matchesAt(int offset, byte[] header, byte[] signature) {
        return ImageSignatures.matches(offset, header, signature);
    }
}
