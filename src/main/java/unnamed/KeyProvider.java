/*
 * The features the installed WebView supports (KeyRegistry keeps them), read through androidx.webkit's
 * glue; a WebView without the support library reports none.
 */
package unnamed;

import androidx.webkit.internal.WebViewGlueCommunicator;

public final class KeyProvider {
    public static final KeyProvider INSTANCE = new KeyProvider();

    public String[] getKeys() {
        return WebViewGlueCommunicator.getFactory().getWebViewFeatures();
    }
}
