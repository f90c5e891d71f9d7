/*
 * Walk state of WebPreRenderPool.segmentEmojiSequence over the emoji trie: state 1 is idle and 2
 * is inside a match, currentNode and currentDepth the match so far, flushNode the match just ended.
 */
package unnamed;

public final class EmojiSegmenter {
    public final SparseTreeNode rootNode;
    public SparseTreeNode currentNode;
    public SparseTreeNode flushNode;
    public int state;
    public int currentDepth;
    public int lastCodepoint;

    public EmojiSegmenter(SparseTreeNode rootNode) {
        this.rootNode = rootNode;
        reset();
    }

    public void reset() {
        state = 1;
        currentNode = rootNode;
        currentDepth = 0;
    }

    /**
     * An emoji shows in emoji style when its metadata marks it so (field at vtable offset 6) or it
     * was followed by the emoji variation selector U+FE0F.
     */
    public boolean isEmojiStyle() {
        ByteBufferReader item = currentNode.leaf.getMetadataItem();
        int offset = item.offsetOf(6);
        return (offset != 0 && item.buffer.get(offset + item.position) != 0) || lastCodepoint == 65039;
    }
}
