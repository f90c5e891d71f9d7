/*
 * A bitmap together with the pool it goes back to.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapResource {
    public final Bitmap bitmap;
    public final Object pool;

    public BitmapResource(Bitmap bitmap, Object pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    /** A resource for the bitmap, or null when there is no bitmap. */
    public static BitmapResource c(Object pool, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapResource(bitmap, pool);
    }
}
