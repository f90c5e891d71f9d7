/*
 * Starts loading a web app for an app id in one of two modes, chosen by the type byte. Both modes
 * first pick an address: the resource manager's checkableIds string if it starts with "http",
 * otherwise the entry URL from ConfigFlags. Mode 0 derives a manifest URL, commits a tracking
 * event, configures a named HTTP client and downloads the manifest. Every other mode commits a
 * tracking event and loads the chosen URL directly.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class WebAppLoadTask extends AbstractComponent {
    public final byte type;

    public WebAppLoadTask(TintResourceManager resourceManager, ConfigContext configContext, byte type) {
        super(resourceManager, configContext);
        this.type = type;
    }

    @Override
    public final void execute(String appId) {
        byte type = this.type;
        switch (type) {
            case 0: {
                ConfigContext configContext = (ConfigContext) this.config;
                String configKey = configContext.configKey;
                TintResourceManager resourceManager = (TintResourceManager) this.target;
                String manifestUrl = null;
                resolve:
                {
                    if (resourceManager != null) {
                        String address = (String) resourceManager.checkableIds;
                        // The outer test is non-empty only for an address starting with "http", so
                        // breaking out here always leaves manifestUrl set to that address and
                        // skips the derivation.
                        if (!TextUtils.isEmpty(address.startsWith("http") ? address : null)) {
                            if (address.startsWith("http")) {
                                manifestUrl = address;
                            }
                            break resolve;
                        }
                    }
                    // Derive the manifest URL from the entry page: "<dir>/<page>.html" -> "<dir>/<page>.manifest.json"
                    Uri parse = Uri.parse(ConfigFlags.getEntryUrl(configContext, configKey));
                    List pathSegments = parse.getPathSegments();
                    // The entry URL needs at least one path segment, and the last one must contain
                    // ".html"; otherwise get or substring throws an index exception.
                    String lastSegment = (String) pathSegments.get(pathSegments.size() - 1);
                    String builder = new StringBuilder().append(lastSegment.substring(0, lastSegment.lastIndexOf(".html"))).append(".manifest.json").toString();
                    List subList = pathSegments.subList(0, pathSegments.size() - 1);
                    manifestUrl = parse.buildUpon().path(TextUtils.join("/", subList)).appendPath(builder).clearQuery().build().toString();
                }
                TrackingEvent trackingEvent = new TrackingEvent(appId, "a3753.b101271.c388193.d512448");
                trackingEvent.put("M", "loadWebAppType");
                trackingEvent.commit();
                HttpClientManager instance = HttpClientManager.getInstance("ManifestDownloader");
                // The client receives true only when the "disableOkHttp" config value equals
                // "true", ignoring case.
                instance.configure("true".equalsIgnoreCase(configContext.getValue("disableOkHttp")));
                String entryUrl = ConfigFlags.getEntryUrl(configContext, configKey);
                // The download also needs the entry URL itself. When that URL is null, nothing is
                // downloaded, but the tracking event has already been committed.
                if (entryUrl != null) {
                    FontCallback.downloadManifest(entryUrl, manifestUrl, new HttpResourceLoader("default", instance, ConfigFlags.getFlag(configKey, "net_monitor").booleanValue()));
                }
                return;
            }
            default: {
                ConfigContext configContext = (ConfigContext) this.config;
                String configKey = configContext.configKey;
                TintResourceManager resourceManager = (TintResourceManager) this.target;
                String url = null;
                if (resourceManager != null) {
                    String address = (String) resourceManager.checkableIds;
                    // An http address is used as is. A resource manager with any other address
                    // falls back to the entry URL, the same as having no resource manager.
                    if (!TextUtils.isEmpty(address.startsWith("http") ? address : null)) {
                        if (address.startsWith("http")) {
                            url = address;
                        }
                    } else {
                        url = ConfigFlags.getEntryUrl(configContext, configKey);
                    }
                } else {
                    url = ConfigFlags.getEntryUrl(configContext, configKey);
                }
                TrackingEvent trackingEvent = new TrackingEvent(appId, "a3753.b101271.c388193.d512448");
                // This uses the same tracking code as mode 0; only the key "P" instead of "M"
                // tells the two modes apart.
                trackingEvent.put("P", "loadWebAppType");
                trackingEvent.commit();
                FontCallback.loadUrl(appId, url);
                return;
            }
        }
    }
}
