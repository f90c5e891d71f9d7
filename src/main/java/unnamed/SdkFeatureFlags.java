/*
 * Holds defaultFlags, fixed at 0. During class initialization on API level 30 and above, it calls
 * SdkExtensionsHelper.getExtensionVersion for 30, 31, 33 and 1000000.
 */
package unnamed;

import android.os.Build;

public abstract class SdkFeatureFlags {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
        if(Build.VERSION.SDK_INT >= 30) {
            SdkExtensionsHelper.getExtensionVersion(30);
        }

        if(Build.VERSION.SDK_INT >= 30) {
            SdkExtensionsHelper.getExtensionVersion(31);
        }

        if(Build.VERSION.SDK_INT >= 30) {
            SdkExtensionsHelper.getExtensionVersion(33);
        }

        if(Build.VERSION.SDK_INT >= 30) {
            SdkExtensionsHelper.getExtensionVersion(1000000);
        }
    }
}
