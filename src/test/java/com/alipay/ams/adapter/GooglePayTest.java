/*
 * Drives the checkout page's Google Pay actions through the host bridge against a local checkout
 * server and checks each reply the page gets back. Each test opens a fresh CheckoutHost in open().
 * It sends actions with publish(), which posts through the page's busPublish and then reads the
 * last script evaluated into the page WebView. It then asserts on the popup activity left behind.
 * The static AutoResolveHelper.paidForTest decides how the payment sheet resolves:
 * paidSheetRelaysToken sets it, and stop() clears it so no later test inherits a paid result.
 */
package com.alipay.ams.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.ams.adapter.activity.GooglepayProxyActivity;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CheckoutServer;
import testsupport.CheckoutHost;

/** The page's Google Pay bus actions on an open checkout popup, as GooglePayStart runs them. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * Smallest token request the tests use: an environment plus a paymentRequest object.
     * requestWithoutPaymentRequestFails leaves out the paymentRequest to reach the parse error.
     */
    private static final String REQUEST = "{\"environment\":\"TEST\",\"paymentRequest\":{\"apiVersion\":2}}";
    private CheckoutServer server;
    private CheckoutHost host;

    @Before
    public void open() throws Exception {
        server = new CheckoutServer().useSettings();
        Map<String, String> options = new HashMap<>();
        options.put("checkoutUrl", server.pageUrl());
        host = CheckoutHost.open(CheckoutHost.sessionData("CASHIER_PAYMENT", "CARD"), options);
    }

    @After
    public void stop() {
        AutoResolveHelper.paidForTest = null;
        server.stop();
    }

    /** The page's busPublish; returns the reply the page got (action and data). */
    private String publish(String action, String data) throws Exception {
        host.pageCall("busPublish", new JSONObject().put("actionName", action).put("data", data).toString());
        // Only the last evaluated script is read, so each publish must be read before the next
        // action is sent. The reply is flattened to "actionName data", e.g.
        // "plugin_googlepay_isSupported {...}".
        JSONObject reply = CheckoutHost.bridgeMessage(shadowOf(host.pageWebView).getLastEvaluatedJavascript())
                .getJSONObject("data");
        return reply.getString("actionName") + " " + reply.getString("data");
    }

    @Test
    public void supportCheckThenTokenRequestEndsNotAvailable() throws Exception {
        assertEquals("plugin_googlepay_isSupported {\"code\":2,\"message\":\"supported\"}",
                publish("plugin_googlepay_isSupported", ""));
        assertEquals("plugin_googlepay_getToken {\"code\":-1,\"message\":\"Google Pay is not available\"}",
                publish("plugin_googlepay_getToken", REQUEST));
        assertTrue(host.popup instanceof GooglepayProxyActivity);
        assertTrue(host.popup.isFinishing());
    }

    @Test
    public void requestWithoutPaymentRequestFails() throws Exception {
        assertEquals("plugin_googlepay_getToken {\"code\":-1,\"message\":\"parse paymentData error\"}",
                publish("plugin_googlepay_getToken", "{\"environment\":\"TEST\"}"));
        assertTrue(host.popup instanceof GooglepayProxyActivity);
        assertTrue(host.popup.isFinishing());
    }

    @Test
    public void paidSheetRelaysToken() throws Exception {
        PaymentData paid = new PaymentData();
        paid.g = "{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"tok-1\"}}}";
        AutoResolveHelper.paidForTest = paid;
        // split with a limit of 2 cuts only at the first space, so the JSON data stays whole even
        // if it holds spaces.
        JSONObject result = new JSONObject(publish("plugin_googlepay_getToken", REQUEST).split(" ", 2)[1]);
        assertEquals(1, result.getInt("code"));
        assertEquals("success", result.getString("message"));
        assertEquals(paid.g, result.getString("response"));
    }
}
