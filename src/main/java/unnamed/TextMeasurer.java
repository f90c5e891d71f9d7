/*
 * Checks with its paint whether the system font can draw a glyph; STRING_BUILDER is a per-thread
 * scratch buffer for the text checked.
 */
package unnamed;

import android.text.TextPaint;

public final class TextMeasurer {
    public static final ThreadLocal STRING_BUILDER = new ThreadLocal();
    public final TextPaint paint = new TextPaint();
}
