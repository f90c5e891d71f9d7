/*
 * Receives each emoji found by WebPreRenderPool.segmentEmojiSequence; returning false stops the
 * scan. getResult is what the scan returns.
 */
package unnamed;

public interface SegmentVisitor {
    boolean handleEmoji(CharSequence text, int start, int end, GlyphSpanHolder metadata);

    Object getResult();
}
