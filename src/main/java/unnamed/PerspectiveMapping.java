/*
 * A 3x3 projective transform between two quadrilaterals, used to map module centres of a square
 * grid onto the located code in the image. The matrix is kept row by row in m: a point (x, y) maps
 * to ((m0 x + m1 y + m2) / w, (m3 x + m4 y + m5) / w) with w = m6 x + m7 y + m8.
 */
package unnamed;

public final class PerspectiveMapping {
    public final float[] m;

    public PerspectiveMapping(float[] m) {
        this.m = m;
    }

    /**
     * Maps the quad (x0,y0)..(x3,y3) onto the quad (x0p,y0p)..(x3p,y3p), corner by corner.
     */
    public static PerspectiveMapping quadToQuad(float x0, float y0, float x1, float y1, float x2, float y2,
            float x3, float y3, float x0p, float y0p, float x1p, float y1p, float x2p, float y2p,
            float x3p, float y3p) {
        PerspectiveMapping toSquare = squareToQuad(x0, y0, x1, y1, x2, y2, x3, y3).adjoint();
        PerspectiveMapping fromSquare = squareToQuad(x0p, y0p, x1p, y1p, x2p, y2p, x3p, y3p);
        return fromSquare.times(toSquare);
    }

    /**
     * Maps the unit square corners (0,0), (1,0), (1,1) and (0,1) onto the given corners.
     */
    public static PerspectiveMapping squareToQuad(float x0, float y0, float x1, float y1, float x2, float y2,
            float x3, float y3) {
        float dx3 = x0 - x1 + x2 - x3;
        float dy3 = y0 - y1 + y2 - y3;
        if (dx3 == 0.0f && dy3 == 0.0f) {
            // a parallelogram needs only an affine map
            return new PerspectiveMapping(new float[]{x1 - x0, x3 - x0, x0, y1 - y0, y3 - y0, y0, 0.0f, 0.0f, 1.0f});
        }
        float dx1 = x1 - x2;
        float dx2 = x3 - x2;
        float dy1 = y1 - y2;
        float dy2 = y3 - y2;
        float denominator = dx1 * dy2 - dx2 * dy1;
        float g = (dx3 * dy2 - dx2 * dy3) / denominator;
        float h = (dx1 * dy3 - dx3 * dy1) / denominator;
        return new PerspectiveMapping(new float[]{
                x1 - x0 + g * x1, x3 - x0 + h * x3, x0,
                y1 - y0 + g * y1, y3 - y0 + h * y3, y0,
                g, h, 1.0f});
    }

    /**
     * The adjugate matrix; as a projective map it is the inverse.
     */
    public PerspectiveMapping adjoint() {
        float[] a = m;
        return new PerspectiveMapping(new float[]{
                a[4] * a[8] - a[5] * a[7], a[2] * a[7] - a[1] * a[8], a[1] * a[5] - a[2] * a[4],
                a[5] * a[6] - a[3] * a[8], a[0] * a[8] - a[2] * a[6], a[2] * a[3] - a[0] * a[5],
                a[3] * a[7] - a[4] * a[6], a[1] * a[6] - a[0] * a[7], a[0] * a[4] - a[1] * a[3]});
    }

    /**
     * The product this x other, which applies other first.
     */
    public PerspectiveMapping times(PerspectiveMapping other) {
        float[] a = m;
        float[] b = other.m;
        float[] c = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                c[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
            }
        }
        return new PerspectiveMapping(c);
    }

    /**
     * Transforms x,y pairs in place.
     */
    public void transformPoints(float[] points) {
        for (int i = 0; i < points.length - 1; i += 2) {
            float x = points[i];
            float y = points[i + 1];
            float w = m[6] * x + m[7] * y + m[8];
            points[i] = (m[0] * x + m[1] * y + m[2]) / w;
            points[i + 1] = (m[3] * x + m[4] * y + m[5]) / w;
        }
    }
}
