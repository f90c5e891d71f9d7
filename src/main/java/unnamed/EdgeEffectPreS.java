/*
 * EdgeEffect pull before API 31.
 */
package unnamed;

import android.widget.EdgeEffect;

/**
 * The older pull call returns nothing, so the consumed distance is unknown at this level.
 */
public final class EdgeEffectPreS {
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
