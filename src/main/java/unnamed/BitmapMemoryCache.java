/*
 * An in-memory cache of bitmaps by string key.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapMemoryCache {
    Collection keys();

    void clear();

    boolean put(String key, Bitmap bitmap);

    Bitmap get(String key);

    Bitmap remove(String key);
}
