/*
 * A greyscale (luminance) image to binarize: one byte per pixel, row-major.
 */
package unnamed;

public abstract class AppContext {

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * One row of luminances; row may be reused when it is long enough.
     */
    public abstract byte[] getRow(int y, byte[] row);

    /**
     * The whole image, row-major, so pixel (x, y) is at y * width + x.
     */
    public abstract byte[] getMatrix();
}
