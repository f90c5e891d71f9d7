/*
 * One row position (image y) of a barcode's bounding box.
 */
package unnamed;

public final class Bound {
    public final float value;

    public Bound(float value) {
        this.value = value;
    }
}
