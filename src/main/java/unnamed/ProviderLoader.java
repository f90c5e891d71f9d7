/*
 * The installed WebView's converter from platform webkit objects to support-library boundary
 * objects (WebSettingsBridge uses it), loaded once through androidx.webkit's glue.
 */
package unnamed;

import androidx.webkit.internal.WebViewGlueCommunicator;

public final class ProviderLoader {
    public static final CacheHolder converterHolder =
            new CacheHolder(WebViewGlueCommunicator.getFactory().getWebkitToCompatConverter(), (byte) 29);
}
