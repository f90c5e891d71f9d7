/*
 * Immutable four-sided inset value that converts to and from android.graphics.Insets, shares one
 * EMPTY instance for all-zero values, and compares and hashes by its four fields.
 */
package unnamed;

import android.graphics.Insets;

public final class ScreenInsets {
    public static final ScreenInsets EMPTY = new ScreenInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Arguments are stored in order as left, top, right and bottom, whatever their parameter
     * names, with no range check.
     */
    public ScreenInsets(int cursorX, int cursorY, int cursorWidth, int cursorHeight) {
        this.left = cursorX;
        this.top = cursorY;
        this.right = cursorWidth;
        this.bottom = cursorHeight;
    }

    /**
     * Returns the shared EMPTY instance when all four sides are zero, so of(0, 0, 0, 0) allocates
     * nothing; any non-zero side gives a new instance.
     */
    public static ScreenInsets of(int left, int top, int right, int bottom) {
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            return new ScreenInsets(left, top, right, bottom);
        } else {
            return EMPTY;
        }
    }

    public static ScreenInsets fromInsets(Insets insets) {
        return ScreenInsets.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toInsets() {
        return InsetsConverter.createInsets(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ScreenInsets.class != obj.getClass()) {
            return false;
        }
        ScreenInsets other = (ScreenInsets) obj;
        if (this.bottom != other.bottom) {
            return false;
        }
        if (this.left != other.left) {
            return false;
        }
        if (this.right != other.right) {
            return false;
        }
        return top == other.top;
    }

    @Override
    public final int hashCode() {
        // Example: left 1, top 2, right 3, bottom 4 gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    @Override
    public final String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }

}
