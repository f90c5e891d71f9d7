/*
 * Provides the shared MimeTypeMap singleton and a fixed lookup from the HEIF extensions heif and
 * heic to image/heif and image/heic.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Map;

public abstract class HeifMimeTypes {
    public static final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

    public static final Map<String, String> extensionToMime;
    static {
        // Mime type to extension map; built but not kept.
        MapUtils.of("image/heif", "heif", "image/heic", "heic");
        extensionToMime = MapUtils.of("heif", "image/heif", "heic", "image/heic");
    }
}
