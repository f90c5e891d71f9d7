/*
 * Drawable that overlays debug information on an image; loadTimeMillis is the last measured load
 * time (ImageLoadTimer sets it).
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DebugOverlayDrawable extends Drawable {
    public long loadTimeMillis;
}
