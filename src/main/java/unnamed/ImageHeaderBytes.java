/*
 * Leading bytes of the image formats other than WebP.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class ImageHeaderBytes {
    public static final byte[] jpegSignature = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    public static final byte[] pngSignature = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
    public static final byte[] gifSignatureA = ascii("GIF87a");
    public static final byte[] gifSignatureB = ascii("GIF89a");
    public static final byte[] bmpSignature = ascii("BM");
    public static final byte[] icoSignature = {0, 0, 1, 0};
    /**
     * ftypSignature and avifSignature hold the same four bytes, so these alone cannot tell HEIF
     * from AVIF; only heifBrands and avifBrands differ.
     */
    public static final byte[] ftypSignature = ascii("ftyp");
    public static final byte[] heifBrands = ascii("heic");
    public static final byte[] avifSignature = ascii("ftyp");
    public static final byte[][] avifBrands = {ascii("avif"), ascii("avis")};
    public static final byte[] jp2Signature = {0, 0, 0, 0x0C};
    /**
     * Equal to the length of tiffLittle and tiffBig, so a header shorter than this can match
     * neither.
     */
    public static final int tiffMinLength = 4;
    public static final byte[] tiffLittle = {'I', 'I', 0x2A, 0};
    public static final byte[] tiffBig = {'M', 'M', 0, 0x2A};

    /**
     * US-ASCII turns each character of these literal signatures into exactly one byte; "GIF87a",
     * for example, gives a six-byte array.
     */
    public static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
