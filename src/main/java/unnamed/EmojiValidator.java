/*
 * The emoji metadata set: the root of the code point trie, and the typeface and char table the
 * glyphs are drawn from.
 */
package unnamed;

public final class EmojiValidator {
    public Object rootNode;
    public Object typeface;
    public Object chars;
}
