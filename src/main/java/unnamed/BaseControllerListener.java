/*
 * Listener for an image controller's events; each callback does nothing unless a subclass
 * overrides it.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public class BaseControllerListener {
    public void onSubmit(String id, Object callerContext) {
    }

    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
    }
}
