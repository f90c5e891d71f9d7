/*
 * Adds an immutable float z coordinate to the two-dimensional point from Point2F.
 */
package unnamed;

public final class Point3F extends Point2F {

    public final float z;

    public Point3F(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }
}
