/*
 * When the user comes back from the security browser, shows the merchant page in the container's
 * WebView, once.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

public final class ResumeRedirectListener implements JsEventListener {
    public final ContainerService containerService;
    public final String merchantPageUrl;
    public final Activity activity;
    /**
     * Set on the first redirect and never cleared here, so later events return false and the page
     * is loaded at most once.
     */
    public boolean redirected;

    public ResumeRedirectListener(ContainerService containerService, String merchantPageUrl, Activity activity) {
        this.containerService = containerService;
        this.merchantPageUrl = merchantPageUrl;
        this.activity = activity;
    }

    @Override
    public boolean onEvent(String instanceId, String eventName, JSONObject data) {
        final WebView webView = containerService.webView;
        // In these cases the flag stays false, so a later event can still redirect, for example
        // once the container has a WebView.
        if (redirected || TextUtils.isEmpty(merchantPageUrl) || webView == null) {
            return false;
        }
        redirected = true;
        // The flag is set before the load is posted, and WebView calls are made on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(merchantPageUrl);
            }
        });
        // True tells the caller the event was handled.
        return true;
    }
}
