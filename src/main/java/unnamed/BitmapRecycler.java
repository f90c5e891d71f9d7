/*
 * Gives a bitmap's memory back once nothing uses it.
 */
package unnamed;

public interface BitmapRecycler {
    void recycleBitmap(Object bitmap);
}
