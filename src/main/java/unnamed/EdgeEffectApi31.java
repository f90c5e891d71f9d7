/*
 * EdgeEffect calls added in API 31.
 */
package unnamed;

import android.widget.EdgeEffect;

/**
 * These methods exist only from API 31, so they must be called only on such devices.
 */
public final class EdgeEffectApi31 {
    public static float getDistance(EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }

    /**
     * Unlike the older onPull, this returns how much of deltaDistance the effect consumed.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
}
