/*
 * Stops the page from loading the merchant's return URL and ends the checkout instead.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ReturnUrlInterceptor implements JsEventListener {
    public final CheckoutBridgeHandler handler;
    public final String merchantReturnUrl;

    public ReturnUrlInterceptor(CheckoutBridgeHandler handler, String merchantReturnUrl) {
        this.handler = handler;
        this.merchantReturnUrl = merchantReturnUrl;
    }

    /** True (the URL is not loaded) for a URL starting with the return URL. */
    @Override
    public boolean onEvent(String instanceId, String eventName, JSONObject data) {
        String url = data == null ? null : data.optString("url");
        if (TextUtils.isEmpty(url) || !url.startsWith(merchantReturnUrl)) {
            return false;
        }
        Logger.info("CheckoutInfoHandler", "merchantReturnUrl reached: " + url);
        handler.containerService.sdkInstance.destroy("merchantReturnUrl");
        return true;
    }
}
