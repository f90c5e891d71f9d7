/*
 * EdgeEffect calls added in API 31.
 */
package unnamed;

import android.widget.EdgeEffect;

public final class dq {
    public static float b(EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }

    public static float c(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
}
