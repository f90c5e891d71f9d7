/*
 * One emoji of the metadata set: its index in the set, its code points, its flatbuffer metadata
 * item, and glyphState, the cached answer (low two bits: 0 unknown, 1 missing, 2 present) to
 * whether the system font can draw it.
 */
package unnamed;

public final class GlyphSpanHolder {
    public final EmojiValidator metadataRepo;
    public final int index;
    public final int[] codepoints;
    public final ByteBufferReader metadataItem;
    public int glyphState;

    public GlyphSpanHolder(EmojiValidator metadataRepo, int index, int[] codepoints, ByteBufferReader metadataItem) {
        this.metadataRepo = metadataRepo;
        this.index = index;
        this.codepoints = codepoints;
        this.metadataItem = metadataItem;
    }

    public ByteBufferReader getMetadataItem() {
        return metadataItem;
    }

    public int codepointAt(int i) {
        return codepoints[i];
    }
}
