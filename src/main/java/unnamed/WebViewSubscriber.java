/*
 * A page subscribed to bus actions: each message is sent to its WebView as a bridge call, and the
 * page's reply goes back to the sender's BusContext.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public abstract class WebViewSubscriber extends PluginSubscriber {
    public final WeakReference<WebView> webView;

    public WebViewSubscriber(WebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    public boolean matchWebView(WebView view) {
        return view != null && view == webView.get();
    }

    @Override
    public BusMessage onMessage(BusContext context, BusMessage message) {
        WebView view = webView.get();
        if (view != null) {
            JsBridge.getInstance(instanceId).triggerToWeb(view, message.actionName, message.data, new BusCallbackHolder(context));
        }
        return null;
    }
}
