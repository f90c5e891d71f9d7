/*
 * A point found by a barcode scan, in image pixel coordinates.
 */
package unnamed;

public class ScanPoint {
    public final float x;
    public final float y;

    public ScanPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Euclidean distance; for example (0,0) and (3,4) give 5.
     */
    public static float distance(ScanPoint first, ScanPoint second) {
        float dx = first.x - second.x;
        float dy = first.y - second.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ScanPoint)) {
            return false;
        }
        ScanPoint point = (ScanPoint) other;
        // Coordinates are compared exactly, so points that differ only by rounding are not equal.
        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode() {
        // Combines the bit patterns of both coordinates.
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        // For example "(1.5,2.0)".
        return "(" + x + ',' + y + ')';
    }
}
