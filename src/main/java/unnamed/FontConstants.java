/*
 * The running platform's API level.
 */
package unnamed;

import android.os.Build;

public final class FontConstants {
    public static int sdkLevel = Build.VERSION.SDK_INT;
}
