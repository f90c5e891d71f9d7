// Stand-in for the io.dcloud host's base activity (io.src.dcloud.adapter.DCloudBaseActivity): its
// compat delegate and saved-state registry, as AppCompatRestoreListener calls them.
package io.src.dcloud.adapter;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.p.q6;

public class DCloudBaseActivity extends Activity {
    private final q6 delegate = new q6();
    private final SavedStateRegistry registry = new SavedStateRegistry();

    public q6 getDelegate() {
        return delegate;
    }

    public SavedStateRegistry getSavedStateRegistry() {
        return registry;
    }

    /** The host's saved-state registry; a(key) hands out the state saved under key (none here). */
    public static class SavedStateRegistry {
        public Bundle a(String key) {
            return null;
        }
    }
}
