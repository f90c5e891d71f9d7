/*
 * Holds a fragment's saved state registry, which takes back the bundle saved earlier.
 */
package unnamed;

import android.os.Bundle;

public final class SavedState {
    public final Registry registry = new Registry();

    public static final class Registry {
        public Bundle restoredState;
        public boolean restored;

        public void restore(Bundle bundle) {
            restoredState = bundle;
            restored = true;
        }
    }
}
