package unnamed;

import android.graphics.Bitmap;

/**
 * Hands out bitmaps taken from a BitmapPool and resized in place with reconfigure, wrapped by
 * CloseableImage.create together with the pool and the value held in cacheHolder.
 */
public class BitmapReuseFactory extends BaseBitmapFactory {
    public final BitmapPool pool;
    public final CacheHolder cacheHolder;

    public BitmapReuseFactory(BitmapPool pool, CacheHolder provider) {
        super();
        // getClass() here only forces a NullPointerException for a null pool; bitmapConfig is
        // checked the same way below.
        pool.getClass();
        this.pool = pool;
        this.cacheHolder = provider;
    }

    public Bitmap getReusedBitmap(int width, int height, Bitmap.Config bitmapConfig) {
        bitmapConfig.getClass();
        Bitmap bitmap = (Bitmap)this.pool.get(BitmapSizing.getSizeInBytes(width, height, bitmapConfig));
        // reconfigure does not allocate, so the pooled bitmap must already own bytesPerPixel ×
        // width × height bytes; below that, the check is reported and null is returned.
        if(bitmap.getAllocationByteCount() < BitmapSizing.getBytesPerPixel(bitmapConfig) * (width * height)) {
            ErrorReporter.checkFailed("Check failed.");
            return null;
        }

        bitmap.reconfigure(width, height, bitmapConfig);
        return bitmap;
    }

    @Override
    public final BitmapReference get(int width, int height, Bitmap.Config bitmapConfig) {
        bitmapConfig.getClass();
        BitmapReference reference = CloseableImage.create(this.getReusedBitmap(width, height, bitmapConfig), this.pool, ((TaskCompletionHolder)this.cacheHolder.value));
        reference.getClass();
        return reference;
    }
}
