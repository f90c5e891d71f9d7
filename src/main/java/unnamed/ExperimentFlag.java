/*
 * A feature flag that adds itself to a static set when constructed. It is enabled when its key is
 * in KeyRegistry.SUPPORTED_KEYS, or, on eng and userdebug builds only, when the key with a ":dev"
 * suffix is.
 */
package unnamed;

import android.os.Build;

import java.util.HashSet;

public final class ExperimentFlag {

    public static final HashSet REGISTRY = new HashSet();
    public final byte mode;
    public final String featureName;
    public final String flagKey;

    public ExperimentFlag(String featureName, String flagKey, byte mode) {
        this.mode = mode;
        this.featureName = featureName;
        this.flagKey = flagKey;
        // Every constructed instance stays in REGISTRY for the life of the class.
        REGISTRY.add(this);
    }

    public final boolean isEnabled() {
        HashSet keys = KeyRegistry.SUPPORTED_KEYS;
        String key = this.flagKey;
        if (!keys.contains(key)) {
            String buildType = Build.TYPE;
            // Other build types return false here; for example, key x with only x:dev supported is
            // enabled only on eng or userdebug builds.
            if (!"eng".equals(buildType) && !"userdebug".equals(buildType)) {
                return false;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append(":dev");
            if (!keys.contains(sb.toString())) {
                return false;
            }
            return true;
        }
        return true;
    }
}
