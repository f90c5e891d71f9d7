/*
 * A span drawing one emoji glyph in place of its characters; editing deletes it as a whole.
 */
package unnamed;

import android.text.style.ReplacementSpan;

public abstract class GlyphSpan extends ReplacementSpan {
}
