/*
 * Holds five integers and a type tag, and compares them through bit masks. matchesGravity tests
 * position and extent against start and end, one 3-bit group per comparison, and an empty group
 * skips its test. computeOffset derives extent from position and end, and matchesColumn tests end
 * against a column index. The type tag is fixed by the constructor used, and only toString looks
 * at it.
 */
package unnamed;

public final class LayoutRule {
    /**
     * Set to 0 by the five-int constructor, 3 by the no-arg one, and the given byte otherwise.
     */
    public final byte type;

    public int gravity;

    public int start;

    public int end;

    public int position;

    public int extent;

    /**
     * For any type other than 2 the arguments are rotated: new LayoutRule(g, 5, 7, 9, (byte) 0)
     * gives start 9, end 5, position 7 and extent 12, the sum of the second and third arguments.
     */
    public LayoutRule(int gravity, int start, int end, int position, byte type) {
        this.type = type;
        switch (type) {
            case 2:
                this.extent = -1;
                this.gravity = gravity;
                this.start = start;
                this.end = end;
                this.position = position;
                return;
            default:
                this.gravity = gravity;
                this.start = position;
                this.end = start;
                this.position = end;
                this.extent = start + end;
                return;
        }
    }

    /**
     * Each 3-bit group of gravity lists the accepted outcomes of one comparison
     * (1 = greater, 2 = equal, 4 = less).
     */
    public boolean matchesGravity() {
        // A gravity of 0 accepts every rule.
        int gravity = this.gravity;
        if ((gravity & 0x7) != 0) {
            int position = this.position;
            int start = this.start;
            // Example: position 5 and start 3 give outcome 1 (greater), so gravity 0x4 fails here
            // and 0x5 passes.
            if (((position > start ? 1 : position == start ? 2 : 4) & gravity) == 0) {
                return false;
            }
        }

        if ((gravity & 0x70) != 0) {
            int position = this.position;
            int end = this.end;
            if ((((position > end ? 1 : position == end ? 2 : 4) << 4) & gravity) == 0) {
                return false;
            }
        }

        if ((gravity & 0x700) != 0) {
            int extent = this.extent;
            int start = this.start;
            if ((((extent > start ? 1 : extent == start ? 2 : 4) << 8) & gravity) == 0) {
                return false;
            }
        }

        if ((gravity & 0x7000) != 0) {
            int extent = this.extent;
            int end = this.end;
            if ((((extent > end ? 1 : extent == end ? 2 : 4) << 12) & gravity) == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * An index of -1 never matches; index 7 gives 7 % 3 = 1, so end must be 3.
     */
    public boolean matchesColumn(int index) {
        return index != -1 && end == (index % 3) * 3;
    }

    /**
     * Integer division throughout: position 65 gives a row offset of 6, end 7 adds 2, so extent
     * becomes 8.
     */
    public void computeOffset() {
        int rowOffset = (position / 30) * 3;
        extent = (end / 3) + rowOffset;
    }

    @Override
    public String toString() {
        // Only type 2 prints its values, as extent|position.
        switch (type) {
            case 2:
                return extent + "|" + position;
            default:
                return super.toString();
        }
    }

    public LayoutRule() {
        type = 3;
    }

    public LayoutRule(int gravity, int start, int end, int position, int extent) {
        this.type = 0;
        this.gravity = gravity;
        this.start = start;
        this.end = end;
        this.position = position;
        this.extent = extent;
    }
}
