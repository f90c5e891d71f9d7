/*
 * Loaded emoji font: the typeface and its metadata table.
 */
package unnamed;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

public final class EmojiCompatConfig {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public EmojiCompatConfig(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
