import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CheckoutServer;
import testsupport.CheckoutHost;

/**
 * The checkout page's Google Pay steps. Opens the checkout popup (CheckoutHost against the local
 * CheckoutServer), then publishes on the bus, as the page's busPublish does, the support check
 * (plugin_googlepay_isSupported) and the token request (plugin_googlepay_getToken) with -Djson as
 * its data (default: a TEST-environment paymentRequest). Follows the GooglepayProxyActivity the
 * request starts and prints the GooglePayResult JSON each step relays back to the page. Google Pay
 * is the stand-in in stubs/: no Google Pay here, so nothing is ever paid.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayStart {
    @Test
    public void start() throws Exception {
        CheckoutServer server = new CheckoutServer().useSettings();
        Map<String, String> options = new HashMap<>();
        options.put("checkoutUrl", server.pageUrl());
        CheckoutHost host = CheckoutHost.open(CheckoutHost.sessionData("CASHIER_PAYMENT", "CARD"), options);
        String json = System.getProperty("json",
                "{\"environment\":\"TEST\",\"paymentRequest\":{\"apiVersion\":2,\"apiVersionMinor\":0}}");

        publish(host, "plugin_googlepay_isSupported", "");
        publish(host, "plugin_googlepay_getToken", json);
        server.stop();
    }

    /** The page's busPublish; pageCall also follows a screen it started, then the reply prints. */
    private static void publish(CheckoutHost host, String action, String data) throws Exception {
        System.out.println("page busPublish: " + action + " " + data);
        host.pageCall("busPublish", new JSONObject().put("actionName", action).put("data", data).toString());
        if (host.popup.getClass().getSimpleName().startsWith("Googlepay")) {
            System.out.println("started: " + host.popup.getClass().getName() + ", finishing: " + host.popup.isFinishing());
        }
        JSONObject reply = CheckoutHost.bridgeMessage(shadowOf(host.pageWebView).getLastEvaluatedJavascript());
        JSONObject result = reply.getJSONObject("data");
        System.out.println("page received (" + reply.optString("callbackId") + "): " + result.optString("actionName")
                + " " + result.optString("data"));
    }
}
