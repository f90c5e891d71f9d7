/*
 * A web app is a page whose manifest the offline-resource module has loaded.
 */
package unnamed;

public final class WebAppServiceImpl implements WebAppService {
    public boolean isWebApp(String url) {
        ManifestExtension module = (ManifestExtension) ExtensionManager.get(ManifestExtension.class);
        return module != null && ((ManifestExtendModule) module).isManifestApp(url);
    }
}
