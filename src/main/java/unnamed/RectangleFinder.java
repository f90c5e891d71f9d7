/*
 * Starts the search for the white rectangle around a code: a box of 10 pixels around the image
 * centre, which must fit inside the image.
 */
package unnamed;

public final class RectangleFinder {
    public final BitGrid image;
    public final int leftInit;
    public final int rightInit;
    public final int upInit;
    public final int downInit;

    public RectangleFinder(BitGrid image) throws PatternNotFoundException {
        this.image = image;
        int halfSize = 5;
        int x = image.width / 2;
        int y = image.height / 2;
        leftInit = x - halfSize;
        rightInit = x + halfSize;
        upInit = y - halfSize;
        downInit = y + halfSize;
        if (upInit < 0 || leftInit < 0 || downInit >= image.height || rightInit >= image.width) {
            throw PatternNotFoundException.INSTANCE;
        }
    }
}
