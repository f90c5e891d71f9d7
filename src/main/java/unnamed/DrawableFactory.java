/*
 * Turns a decoded image into a Drawable, for the image types it supports.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableFactory {
    Drawable createDrawable(DecodedImage image);

    boolean supportsImageType(DecodedImage image);
}
