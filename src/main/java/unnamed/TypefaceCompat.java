/*
 * Builds a typeface from the fonts a font provider returned: the first font with an OK result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

public class TypefaceCompat {
    public static final TypefaceCompat impl = new TypefaceCompat();

    /**
     * Fonts with a nonzero resultCode are skipped. The first font with code 0 decides the result:
     * if its file can't be opened or built, null is returned and later fonts are not tried. An
     * empty array also gives null.
     */
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        for (FontInfo font : fonts) {
            if (font.resultCode != 0) {
                continue;
            }
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.uri, "r")) {
                if (pfd == null) {
                    return null;
                }
                return new Typeface.Builder(pfd.getFileDescriptor())
                        .setWeight(font.weight).setItalic(font.italic).setTtcIndex(font.ttcIndex).build();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
