/*
 * The image view a loaded bitmap is shown in.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageLoadTarget {
    public final ImageView imageView;

    public ImageLoadTarget(ImageView imageView) {
        this.imageView = imageView;
    }
}
