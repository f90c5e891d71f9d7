/*
 * Handles WebView callbacks: progress and titles are logged and forwarded to the presenter's host,
 * and console messages are logged, with those starting "h5container.message: " treated as JS
 * bridge calls. The text after that prefix is parsed into a BridgeMessage. If its callbackId
 * matches a callback registered for this web view, the message goes to handleCallback. Otherwise
 * it gets its "param" object and goes to invokeJsApi, with the presenter as the callback. Parse
 * and handling failures are reported through the bridge with codes 1009 and 1012.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

import org.json.JSONObject;

public final class WebViewChromeClient extends WebChromeClient {

    public WebView webView;
    public JsApiCallback renderHost;
    public JsBridge bridge;

    public WebViewChromeClient(WebView view, WebViewPresenter webViewPresenter, JsBridge jsBridge) {
        renderHost = webViewPresenter;
        webView = view;
        bridge = jsBridge;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Empty or missing messages are left to the default handling.
        if (consoleMessage == null || TextUtils.isEmpty(consoleMessage.message())) {
            return super.onConsoleMessage(consoleMessage);
        }
        Logger.info("AlipayWebChromeClient", "onConsoleMessage msg: " + consoleMessage.message());
        if (bridge != null && consoleMessage.message().startsWith("h5container.message: ")) {
            JsBridge jsBridge = bridge;
            String msg = consoleMessage.message();
            WebView view = webView;
            JsApiCallback callback = renderHost;
            boolean handled = false;
            // A null web view leaves handled false, so the message is reported as not consumed.
            if (!(msg == null || TextUtils.isEmpty(msg) || !msg.startsWith("h5container.message: ") || view == null)) {
                // For "h5container.message: {...}" the payload is "{...}".
                String payload = msg.substring("h5container.message: ".length() + 0);
                String url = view.getUrl();
                BridgeMessage bridgeMessage = null;
                try {
                    // Only takes the bridge lock; the check result is not used.
                    synchronized (JsBridge.lock) {
                        TextUtils.isEmpty(payload);
                    }
                    Logger.info("AlipayJSBridge", "handleMsgFromJs message: " + payload + ", current url: " + url);
                    try {
                        bridgeMessage = BridgeMessage.parse(payload);
                    } catch (Exception parseError) {
                        // A payload that cannot be parsed is reported with code 1009, and the
                        // message is not consumed.
                        jsBridge.reportFailure(1009, url, "Unknown", "message: ".concat(payload));
                        return handled;
                    }
                    BusCallbackHolder callbackHolder = null;
                    // Callbacks are stored per web view under the string form of its hashCode,
                    // then by callbackId.
                    Map map = (Map) jsBridge.callbacks.get("" + view.hashCode());
                    if (map != null) {
                        callbackHolder = (BusCallbackHolder) map.get(bridgeMessage.callbackId);
                    }
                    if (callbackHolder != null) {
                        jsBridge.handleCallback(callbackHolder, bridgeMessage, view);
                        return true;
                    }
                    // Permission lookup; a failure is only logged.
                    try {
                        if (PermissionHelper.lookup(WebAppCallback.class) != null) {
                            throw new ClassCastException();
                        }
                    } catch (Exception permissionError) {
                        WebLog.logError("hasJSPermission", permissionError.getMessage());
                    }
                    // The payload is parsed again as JSON to take "param"; data is only replaced
                    // when param is present and not JSON null, and a JSON error falls through to
                    // the 1012 report below.
                    JSONObject jSONObject = new JSONObject(payload);
                    if (jSONObject.has("param") && !jSONObject.isNull("param")) {
                        bridgeMessage.data = jSONObject.getJSONObject("param");
                    }
                    jsBridge.invokeJsApi(bridgeMessage, view, callback);
                    return true;
                } catch (Exception handleError) {
                    // Any failure after parsing reports 1012 with the API name when known and with
                    // the error text plus payload, and the method returns false.
                    WebLog.logError("handleMsgFromJs", handleError.getMessage());
                    jsBridge.reportFailure(1012, url, bridgeMessage == null ? "Unknown" : bridgeMessage.apiName,
                            handleError.getMessage() + "\n " + payload);
                }
            }
            return handled;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        Logger.info("AlipayWebChromeClient", "onProgressChanged: " + progress);
        // The cast relies on renderHost still holding the WebViewPresenter given to the
        // constructor.
        if (renderHost != null) {
            ((WebViewHost) ((WebViewPresenter) renderHost).source).updateProgress(progress);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.info("AlipayWebChromeClient", "onReceivedTitle: " + title);
        if (renderHost != null) {
            ((WebViewHost) ((WebViewPresenter) renderHost).source).setTitle(title);
        }
    }
}
