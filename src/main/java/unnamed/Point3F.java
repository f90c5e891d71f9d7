/*
 * Adds an immutable float z coordinate to the two-dimensional point from ScanPoint.
 */
package unnamed;

public final class Point3F extends ScanPoint {

    public final float z;

    public Point3F(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }
}
