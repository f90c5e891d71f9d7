/*
 * The image formats CommonUtils.getImageType tells apart.
 */
package unnamed;

/**
 * Each constant's name is what its toString prints, and its extension is the file extension the
 * format is named with.
 */
public final class ImageType {
    public static final ImageFormat JPEG = new ImageFormat("JPEG", "jpeg");
    public static final ImageFormat PNG = new ImageFormat("PNG", "png");
    public static final ImageFormat GIF = new ImageFormat("GIF", "gif");
    public static final ImageFormat BMP = new ImageFormat("BMP", "bmp");
    public static final ImageFormat ICO = new ImageFormat("ICO", "ico");
    /**
     * The five WebP variants all carry the extension "webp" and differ only in name, so the
     * extension alone does not tell them apart; this one prints "WEBP_SIMPLE", not its field name.
     */
    public static final ImageFormat WEBP_LOSSY = new ImageFormat("WEBP_SIMPLE", "webp");
    public static final ImageFormat WEBP_LOSSLESS = new ImageFormat("WEBP_LOSSLESS", "webp");
    public static final ImageFormat WEBP_EXTENDED = new ImageFormat("WEBP_EXTENDED", "webp");
    /**
     * toString prints "WEBP_EXTENDED_WITH_ALPHA" here, longer than the field name.
     */
    public static final ImageFormat WEBP_ALPHA = new ImageFormat("WEBP_EXTENDED_WITH_ALPHA", "webp");
    public static final ImageFormat ANIMATED_WEBP = new ImageFormat("WEBP_ANIMATED", "webp");
    public static final ImageFormat HEIF = new ImageFormat("HEIF", "heif");
    public static final ImageFormat AVIF = new ImageFormat("AVIF", "avif");
    public static final ImageFormat JP2 = new ImageFormat("JP2", "jp2");
    public static final ImageFormat TIFF = new ImageFormat("TIFF", "tiff");
}
