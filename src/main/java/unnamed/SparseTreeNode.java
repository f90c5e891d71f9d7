/*
 * Trie keyed by code points: insert walks code points i through i2 of a GlyphSpanHolder, creating
 * children as needed, and stores the holder as the leaf of the last node.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseTreeNode {
    public GlyphSpanHolder leaf;
    public final SparseArray<SparseTreeNode> children;

    public SparseTreeNode(int i) {
        this.children = new SparseArray<>(i);
    }

    public final void insert(GlyphSpanHolder glyphSpanHolder, int i, int i2) {
        SparseTreeNode sparseTreeNode = this.children.get(glyphSpanHolder.codepointAt(i));
        if (sparseTreeNode == null) {
            sparseTreeNode = new SparseTreeNode(1);
            this.children.put(glyphSpanHolder.codepointAt(i), sparseTreeNode);
        }
        // With i 0 and i2 2, this creates three levels and sets the leaf on the third.
        if (i2 > i) {
            sparseTreeNode.insert(glyphSpanHolder, i + 1, i2);
        } else {
            sparseTreeNode.leaf = glyphSpanHolder;
        }
    }
}
