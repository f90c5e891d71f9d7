/*
 * The manifest extension: a page counts as a manifest app when the manifest derived from its URL
 * has been downloaded by a preload, so its offline files can be served from the resource cache.
 */
package unnamed;

import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceHandle;

import java.util.Collections;
import java.util.List;

public final class ManifestExtendModule implements ManifestExtension {

    public final boolean isManifestApp(String url) {
        List<String> manifestUrls = new ManifestResourceHandle().toManifestUrls(
                Collections.singletonList(url));
        if (manifestUrls == null || manifestUrls.isEmpty()) {
            return false;
        }
        ManifestTaskMonitorManager.ManifestTask task =
                ManifestTaskMonitorManager.getTask(manifestUrls.get(0));
        return task != null && "success".equals(task.manifestState);
    }
}
