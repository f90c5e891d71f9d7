/*
 * The bounding box of a barcode's rows: the top and bottom rows on the forward (right) and
 * reverse (left) side, and the lowest and highest of them.
 */
package unnamed;

public final class LatticeParams {
    public final Bound forwardStart;
    public final Bound forwardEnd;
    public final Bound reverseStart;
    public final Bound reverseEnd;
    public final int minY;
    public final int maxY;

    public LatticeParams(Bound reverseStart, Bound reverseEnd, Bound forwardStart, Bound forwardEnd) {
        this.reverseStart = reverseStart;
        this.reverseEnd = reverseEnd;
        this.forwardStart = forwardStart;
        this.forwardEnd = forwardEnd;
        this.minY = (int) Math.min(reverseStart.value, forwardStart.value);
        this.maxY = (int) Math.max(reverseEnd.value, forwardEnd.value);
    }
}
