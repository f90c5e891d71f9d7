/*
 * The RIFF/WebP signatures and a test of a signature at an offset of a header.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class ImageSignatures {
    public static final byte[] riffSignature = "RIFF".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] webpSignature = "WEBP".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] vp8Signature = "VP8 ".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] vp8lSignature = "VP8L".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] vp8xSignature = "VP8X".getBytes(StandardCharsets.US_ASCII);

    /** Whether header holds signature starting at offset. */
    public static boolean matches(int offset, byte[] header, byte[] signature) {
        if (offset + signature.length > header.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (header[offset + i] != signature[i]) {
                return false;
            }
        }
        return true;
    }
}
