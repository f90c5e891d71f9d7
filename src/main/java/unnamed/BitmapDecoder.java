package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

/**
 * Decodes a reference-counted encoded image into a CloseableImage, using a bitmap config alone or
 * also a sample size and color space.
 */
public interface BitmapDecoder {
    CloseableImage decode(CountedRef encodedImage, Bitmap.Config bitmapConfig);

    CloseableImage decodeSampled(CountedRef encodedImage, Bitmap.Config bitmapConfig, int sampleSize, ColorSpace colorSpace);
}
