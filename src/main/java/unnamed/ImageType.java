/*
 * The image formats CommonUtils.getImageType tells apart.
 */
package unnamed;

public final class ImageType {
    public static final n30 JPEG = new n30("JPEG", "jpeg");
    public static final n30 PNG = new n30("PNG", "png");
    public static final n30 GIF = new n30("GIF", "gif");
    public static final n30 BMP = new n30("BMP", "bmp");
    public static final n30 ICO = new n30("ICO", "ico");
    public static final n30 WEBP_LOSSY = new n30("WEBP_SIMPLE", "webp");
    public static final n30 WEBP_LOSSLESS = new n30("WEBP_LOSSLESS", "webp");
    public static final n30 WEBP_EXTENDED = new n30("WEBP_EXTENDED", "webp");
    public static final n30 WEBP_ALPHA = new n30("WEBP_EXTENDED_WITH_ALPHA", "webp");
    public static final n30 ANIMATED_WEBP = new n30("WEBP_ANIMATED", "webp");
    public static final n30 HEIF = new n30("HEIF", "heif");
    public static final n30 AVIF = new n30("AVIF", "avif");
    public static final n30 JP2 = new n30("JP2", "jp2");
    public static final n30 TIFF = new n30("TIFF", "tiff");
}
