/*
 * Offline cache statistics per page URL, reset by CachingWebViewClient.onPageStarted and reported
 * with the page's load events.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class OfflineResourceStats {
    public static final HashMap statsByUrl = new HashMap();

    /** The page's statistics as tracking parameters; empty when the page has none. */
    public static HashMap getStats(String url) {
        HashMap params = new HashMap();
        ResourceHitStats stats = (ResourceHitStats) statsByUrl.get(url);
        if (stats != null) {
            params.put("offlineRequestCount", String.valueOf(stats.requestCount));
            params.put("offlineHitCount", String.valueOf(stats.hitCount));
            params.put("offlineMissedUrls", TextUtils.join(",", stats.missedUrls));
        }
        return params;
    }
}
