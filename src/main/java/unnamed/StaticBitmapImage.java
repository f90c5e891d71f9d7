/*
 * A decoded still image: one bitmap, with the rotation and EXIF orientation it must be shown at.
 */
package unnamed;

import android.graphics.Bitmap;

public class StaticBitmapImage extends DecodedImage {
    public final Bitmap bitmap;
    public final int rotationAngle;
    public final int exifOrientation;

    public StaticBitmapImage(Bitmap bitmap, int rotationAngle, int exifOrientation) {
        this.bitmap = bitmap;
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;
    }
}
