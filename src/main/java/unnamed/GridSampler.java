/*
 * Reads a square module grid out of an image: each module centre is mapped through a perspective
 * transform and the image bit under it is copied.
 */
package unnamed;

public final class GridSampler {

    public static BitGrid sample(BitGrid image, int width, int height, PerspectiveMapping transform)
            throws PatternNotFoundException {
        if (width <= 0 || height <= 0) {
            throw PatternNotFoundException.INSTANCE;
        }
        BitGrid result = new BitGrid(width, height);
        float[] points = new float[width * 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < points.length; x += 2) {
                points[x] = (x / 2) + 0.5f;
                points[x + 1] = y + 0.5f;
            }
            transform.transformPoints(points);
            for (int x = 0; x < points.length; x += 2) {
                int px = (int) points[x];
                int py = (int) points[x + 1];
                // a point just outside the image edge is pulled back onto it; any further out
                // means the code was not found
                if (px < -1 || px > image.width || py < -1 || py > image.height) {
                    throw PatternNotFoundException.INSTANCE;
                }
                px = Math.min(Math.max(px, 0), image.width - 1);
                py = Math.min(Math.max(py, 0), image.height - 1);
                if (image.get(px, py)) {
                    result.set(x / 2, y);
                }
            }
        }
        return result;
    }
}
