/*
 * Reusable bitmaps: get finds one of at least the given byte size, e makes one of the given
 * dimensions and config, release gives one back.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    Object get(int sizeInBytes);

    Bitmap e(int width, int height, Bitmap.Config config);

    void release(Object bitmap);
}
