/*
 * Appendable that indents every line by two spaces before passing the text to the delegate.
 * atLineStart records whether the last character written was a newline, so a line's indent is
 * written only when its first character arrives. A trailing newline therefore leaves no dangling
 * spaces.
 */
package unnamed;

import java.io.IOException;

public final class IndentingAppendable implements Appendable {
    public boolean atLineStart = true;
    public final Appendable delegate;

    public IndentingAppendable(Appendable appendable) {
        this.delegate = appendable;
    }

    @Override
    public final Appendable append(char c) throws IOException {
        if (this.atLineStart) {
            this.atLineStart = false;
            this.delegate.append("  ");
        }
        this.atLineStart = c == '\n';
        this.delegate.append(c);
        return this;
    }

    @Override
    public final Appendable append(CharSequence charSequence) throws IOException {
        CharSequence charSequence2;
        // A null sequence appends nothing beyond any pending indent.
        if (charSequence == null) {
            charSequence2 = "";
        }
        else {
            charSequence2 = charSequence;
        }
        append(charSequence2, 0, charSequence2.length());
        return this;
    }

    @Override
    public final Appendable append(CharSequence charSequence, int start, int end) throws IOException {
        CharSequence charSequence2;
        if (charSequence == null) {
            charSequence2 = "";
        } else {
            charSequence2 = charSequence;
        }

        // The indent is added at most once per call, so "a\nb" in one call gives "  a\nb". Only a
        // range that ends in a newline sets up the indent for the next write.
        if (this.atLineStart) {
            this.atLineStart = false;
            this.delegate.append("  ");
        }
        this.atLineStart = end > start && charSequence2.charAt(end + -1) == '\n';
        this.delegate.append(charSequence2, start, end);
        return this;
    }
}
