/*
 * Builds a lookup from Bitmap.Config ordinal to case numbers 1 to 7, leaving 0 for any config not
 * listed.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapConfigSwitchMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$Config;

    static {
        int[] map = new int[Bitmap.Config.values().length];
        // Each entry is guarded, so a constant the running platform lacks, such as the later
        // RGBA_F16, HARDWARE or RGBA_1010102, only leaves its slot at 0 instead of failing class
        // initialization.
        try {
            map[Bitmap.Config.ARGB_8888.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Bitmap.Config.ALPHA_8.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Bitmap.Config.ARGB_4444.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Bitmap.Config.RGB_565.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Bitmap.Config.RGBA_F16.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Bitmap.Config.RGBA_1010102.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Bitmap.Config.HARDWARE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$android$graphics$Bitmap$Config = map;
    }
}
