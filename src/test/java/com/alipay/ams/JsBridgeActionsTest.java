/*
 * Calls JS bridge actions the way the checkout page does, through BridgeCall on a CheckoutHost
 * opened against a local CheckoutServer with web monitoring on, and checks the data of each reply.
 * Parameters go in as JSON strings. reply extracts the data object of an answer, and busPublish
 * goes one level further, to the data string of a bus reply. Two actions answer later instead of
 * at once: busPublish to a subscribed page and popWindow both return null from call and are
 * answered through BridgeCall.respond or press. Most tests also check the error reply for a
 * missing parameter, and servers started inside a test are stopped in finally.
 */
package com.alipay.ams;

import static org.junit.Assert.*;

import android.view.View;

import com.alipay.ams.component.framework.foundation.service.eventbus.plugins.GetGlobalDataJSPluginImpl;
import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;
import com.alipay.plus.webview.external.bridge.plugin.BusMessageJSPlugin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CheckoutServer;
import standin.server.DeviceTokenServer;
import standin.server.EchoHttpServer;
import testsupport.BridgeCall;
import testsupport.CheckoutHost;
import unnamed.JsBridge;
import unnamed.Preconditions;

/** Each JS bridge action called the way the checkout page calls it, and the reply the page gets. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeActionsTest {
    private CheckoutServer server;
    private final Map<String, String> options = new HashMap<>();

    @Before
    public void start() throws Exception {
        server = new CheckoutServer().useSettings();
        options.put("checkoutUrl", server.pageUrl());
        // Turns web monitoring on; the getOption check later reads this value back as the string
        // true.
        options.put("web_monitor", "true");
    }

    @After
    public void stop() {
        server.stop();
    }

    private CheckoutHost open() {
        return CheckoutHost.open(CheckoutHost.sessionData("CASHIER_PAYMENT", "CARD"), options);
    }

    /**
     * call returns the page's answer and data extracts its data object. This helper is used only
     * for actions that answer at once.
     */
    private static JSONObject reply(CheckoutHost host, String apiName, String json) {
        return BridgeCall.data(BridgeCall.call(host, apiName, json));
    }

    /** The page's busPublish of a native bus action: the data of its reply. */
    private static String busPublish(CheckoutHost host, String actionName, String data) throws Exception {
        // Wraps the action name and its data string as busPublish parameters. The reply's data is
        // itself a string and is returned as it is.
        return reply(host, "busPublish", new JSONObject().put("actionName", actionName).put("data", data).toString())
                .getString("data");
    }

    @Test
    public void busActionsSubscribeAskAndPublishThroughThePage() throws Exception {
        CheckoutHost host = open();
        // actionNames is a JSON array passed as a string, here holding x1.
        assertTrue(reply(host, "busSubscribe", "{\"actionNames\":\"[\\\"x1\\\"]\"}").getBoolean("success"));
        assertTrue(reply(host, "isBusSubscribed", "{\"actionName\":\"x1\"}").getBoolean("isSubscribed"));
        assertFalse(reply(host, "isBusSubscribed", "{\"actionName\":\"x2\"}").getBoolean("isSubscribed"));
        // busPublish reaches the subscribed page as a call; the page's answer is the reply
        assertNull(BridgeCall.call(host, "busPublish", "{\"actionName\":\"x1\",\"data\":\"{\\\"n\\\":1}\"}"));
        // respond answers the pending x1 call with prevent false. The busPublish reply then
        // carries the page's data as a string.
        JSONObject published = BridgeCall.data(BridgeCall.respond(host, "x1",
                "{\"prevent\":false,\"actionName\":\"x1\",\"data\":{\"ok\":2}}", "busPublish"));
        assertEquals("x1", published.getString("actionName"));
        assertEquals("{\"ok\":2}", published.getString("data"));
        // the native option and string cache subscribers answer the page's busPublish: a miss
        // echoes the url alone, a saved string is read back until it is removed
        assertEquals("true", busPublish(host, "getOption", "{\"key\":\"web_monitor\"}"));
        String note = new JSONObject().put("url", server.pageUrl() + "note.txt").toString();
        // The current time in HTTP date format and US locale, so that with max-age=600 the saved
        // entry is still fresh when read.
        String date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).format(new Date());
        assertEquals(note, busPublish(host, "getStringResourceCache", note));
        busPublish(host, "saveStringResourceCache", new JSONObject(note).put("content", "hello")
                .put("cacheControl", "max-age=600")
                .put("headers", new JSONObject().put("Content-Type", "text/plain").put("Date", date)).toString());
        // The saved content is read back with a trailing newline.
        assertEquals("hello\n", new JSONObject(busPublish(host, "getStringResourceCache", note)).getString("content"));
        // removal sends no reply
        host.pageCall("busPublish", new JSONObject().put("actionName", "removeStringResourceCache")
                .put("data", note).toString());
        // After removal the lookup misses again and echoes the url object.
        assertEquals(note, busPublish(host, "getStringResourceCache", note));
        // mistake: no action name
        JSONObject bad = reply(host, "isBusSubscribed", "{}");
        assertFalse(bad.getBoolean("success"));
    }

    @Test
    public void busMessagePluginOnTheBridgeAndOnTheBus() throws Exception {
        CheckoutHost host = open();
        // from the bus side: the plugin's actions as bus subscribers, published by the page
        BridgeCall.subscribeOnBus(host, new BusMessageJSPlugin());
        JSONObject viaBus = reply(host, "busPublish", "{\"actionName\":\"isBusSubscribed\",\"data\":\"{\\\"actionName\\\":\\\"busSubscribe\\\"}\"}");
        assertTrue(new JSONObject(viaBus.getString("data")).getBoolean("isSubscribed"));
        // busPublish with no data gives INVALID_PARAM inside the bus reply's data.
        JSONObject badViaBus = reply(host, "busPublish", "{\"actionName\":\"busPublish\"}");
        assertEquals("INVALID_PARAM", new JSONObject(badViaBus.getString("data")).getString("errorMessage"));
        // the same plugin as the bridge's bus actions
        JsBridge.getInstance(host.instanceId()).registerPlugin(new BusMessageJSPlugin());
        BridgeCall.call(host, "busSubscribe", "{\"actionNames\":[\"y1\"]}");
        assertTrue(reply(host, "isBusSubscribed", "{\"actionName\":\"y1\"}").getBoolean("isSubscribed"));
        BridgeCall.call(host, "busPublish", "{\"actionName\":\"y1\",\"data\":\"{}\"}");
        JSONObject published = BridgeCall.data(BridgeCall.respond(host, "y1", "{\"prevent\":false,\"actionName\":\"y1\",\"data\":{\"ok\":3}}", "busPublish"));
        // The page's data comes back as an object here, so ok is read as an int; the earlier path
        // returned it as a string.
        assertEquals(3, published.getInt("ok"));
        JSONObject bad = reply(host, "isBusSubscribed", "{}");
        // This plugin gives success as the string false and names the missing field in msg.
        assertEquals("false", bad.getString("success"));
        assertEquals("No value for actionName", bad.getString("msg"));
    }

    @Test
    public void canIUseAndUnknownAction() throws Exception {
        CheckoutHost host = open();
        // canIUse accepts an action name or a dotted path into an action's params or result.
        // Unknown paths and names give exist false, and a missing funcName fails the call.
        assertTrue(reply(host, "canIUse", "{\"funcName\":\"getStorage\"}").getBoolean("exist"));
        assertTrue(reply(host, "canIUse", "{\"funcName\":\"busPublish.params.actionName\"}").getBoolean("exist"));
        assertFalse(reply(host, "canIUse", "{\"funcName\":\"busPublish.result.nope\"}").getBoolean("exist"));
        assertFalse(reply(host, "canIUse", "{\"funcName\":\"noSuchApi\"}").getBoolean("exist"));
        assertFalse(reply(host, "canIUse", "{}").getBoolean("success"));
        // An action with no plugin is answered with a message that names it.
        assertEquals("No JSPlugin found for: noSuchApi", reply(host, "noSuchApi", "{}").getString("msg"));
    }

    @Test
    public void closeButtonsAndHeightChangeThePopupViews() throws Exception {
        CheckoutHost host = open();
        H5TransparentBaseActivity popup = (H5TransparentBaseActivity) host.popup;
        assertTrue(reply(host, "hideCloseButton", "{}").getBoolean("success"));
        // hideCloseButton hides the popup's close button, and showCloseButton with a style makes
        // it visible again.
        assertEquals(View.GONE, popup.closeButton.getVisibility());
        assertTrue(reply(host, "showCloseButton", "{\"style\":\"light\"}").getBoolean("success"));
        assertEquals(View.VISIBLE, popup.closeButton.getVisibility());
        assertTrue(reply(host, "setMaskCloseButton", "{\"status\":\"show\"}").getBoolean("success"));
        assertEquals(View.VISIBLE, popup.floatingCloseButton.getVisibility());
        assertTrue(reply(host, "setPopupViewHeight", "{\"height\":300}").getBoolean("success"));
        // The height is given in dp and set on the root view in pixels, converted with dpToPx.
        assertEquals(Preconditions.dpToPx(popup, 300f), popup.rootView.getLayoutParams().height);
        // setMaskCloseButton without a status fails.
        assertFalse(reply(host, "setMaskCloseButton", "{}").getBoolean("success"));
    }

    @Test
    public void storageActions() throws Exception {
        CheckoutHost host = open();
        assertTrue(reply(host, "setStorage", "{\"key\":\"card\",\"value\":\"4242\"}").getBoolean("success"));
        assertEquals("4242", reply(host, "getStorage", "{\"key\":\"card\"}").getString("value"));
        assertTrue(reply(host, "getStorageInfo", "{}").getJSONArray("keys").toString().contains("\"card\""));
        assertTrue(reply(host, "removeStorage", "{\"key\":\"card\"}").getBoolean("success"));
        // After removal, getStorage gives an empty string and not an error.
        assertEquals("", reply(host, "getStorage", "{\"key\":\"card\"}").getString("value"));
        assertTrue(reply(host, "clearStorage", "{}").getBoolean("success"));
        JSONObject bad = reply(host, "getStorage", "{}");
        // A missing key gives the org.json message for the absent field.
        assertEquals("No value for key", bad.getString("msg"));
    }

    @Test
    public void deviceInfoAndAnalytics() throws Exception {
        CheckoutHost host = open();
        assertEquals("Android", reply(host, "getDeviceBaseInfo", "{}").getString("platform"));
        JSONObject system = reply(host, "getSystemInfo", "{}");
        assertEquals("com.welnevik.app", system.getString("app"));
        assertTrue(system.has("titleBarHeight") && system.has("windowHeight"));
        // getWindowInfo reports the same screen width as getSystemInfo.
        assertEquals(system.getInt("screenWidth"), reply(host, "getWindowInfo", "{}").getInt("screenWidth"));
        assertTrue(reply(host, "reportAnalytics", "{\"eventName\":\"pay_click\",\"eventAlias\":\"click\",\"data\":{\"n\":1}}").getBoolean("success"));
        // reportAnalytics needs eventAlias as well as eventName.
        assertEquals("No value for eventAlias", reply(host, "reportAnalytics", "{\"eventName\":\"pay_click\"}").getString("msg"));
    }

    @Test
    public void httpRequestGoesToTheServer() throws Exception {
        // A local server that echoes back the method, path, query, body and X-Demo header as JSON,
        // and the body length in a header.
        EchoHttpServer echo = new EchoHttpServer();
        try {
            CheckoutHost host = open();
            JSONObject answer = reply(host, "httpRequest", "{\"url\":\"" + echo.url("/echo?q=1")
                    + "\",\"method\":\"POST\",\"data\":\"hello\",\"headers\":{\"X-Demo\":\"d1\"}}");
            assertTrue(answer.getBoolean("success"));
            assertEquals(200, answer.getInt("httpCode"));
            JSONObject echoed = new JSONObject(answer.getString("data"));
            assertEquals("POST /echo q=1 hello d1", echoed.getString("method") + " " + echoed.getString("path") + " "
                    + echoed.getString("query") + " " + echoed.getString("body") + " " + echoed.getString("demoHeader"));
            // The five bytes of hello give X-echo-length 5.
            assertEquals("5", answer.getJSONObject("headers").getString("X-echo-length"));
            JSONObject bad = reply(host, "httpRequest", "{\"method\":\"GET\"}");
            // A request without url fails with status 2.
            assertEquals(2, bad.getInt("status"));
            assertFalse(bad.getBoolean("success"));
        } finally {
            echo.stop();
        }
    }

    @Test
    public void initSecuritySdkWithTheSessionsSecurityConfig() throws Exception {
        DeviceTokenServer tokens = new DeviceTokenServer();
        try {
            System.setProperty("apsec.rpc.url", tokens.url());
            // Session metadata with a securityConfig. It is Base64-encoded and placed after three
            // other parts of the session data, each part separated by &&.
            String meta = "{\"paymentSessionConfig\":{\"productScene\":\"CASHIER_PAYMENT\",\"paymentMethodCategoryType\":\"CARD\","
                    + "\"productSceneVersion\":\"1.0\"},\"securityConfig\":{\"appName\":\"shop\",\"appKey\":\"key-1\",\"env\":\"prod\"}}";
            CheckoutHost host = CheckoutHost.open("sess-0002&&1.0&&key-0001&&"
                    + Base64.getEncoder().encodeToString(meta.getBytes(StandardCharsets.UTF_8)), options);
            // initSecuritySDK reads the session's securityConfig while apsec.rpc.url points at the
            // local token server.
            assertTrue(reply(host, "initSecuritySDK", "{}").getBoolean("success"));
        } finally {
            System.clearProperty("apsec.rpc.url");
            tokens.stop();
        }
        // a session without securityConfig
        assertFalse(reply(open(), "initSecuritySDK", "{}").getBoolean("success"));
    }

    @Test
    public void payCallbackGlobalDataAndCheckoutMessage() throws Exception {
        CheckoutHost host = open();
        // onSubmitPayCallback succeeds with a status and fails without one.
        assertTrue(reply(host, "onSubmitPayCallback", "{\"status\":\"SUCCESS\",\"isExposed\":true}").getBoolean("success"));
        assertFalse(reply(host, "onSubmitPayCallback", "{\"isExposed\":true}").getBoolean("success"));
        assertTrue(reply(host, "setGlobalData", "{\"dataKey\":\"cardBin\",\"data\":\"424242\"}").getBoolean("success"));
        // setGlobalData stores into the map that GetGlobalDataJSPluginImpl exposes.
        assertEquals("424242", GetGlobalDataJSPluginImpl.getGlobalDataMap().get("cardBin"));
        assertFalse(reply(host, "setGlobalData", "{\"data\":\"x\"}").getBoolean("success"));
        // A message addressed to this instance that carries a showPopup event. The test checks
        // only that the reply has a success field.
        JSONObject message = reply(host, "checkoutToSdkMessage", "{\"name\":\"CHECKOUT_TO_SDK\",\"mode\":\"Component\",\"instanceId\":\""
                + host.instanceId() + "\",\"context\":{\"available\":true,\"event\":\"showPopup\",\"data\":{}}}");
        assertTrue(message.toString(), message.has("success"));
        // Without a context the message is refused with INVALID_PARAM.
        assertEquals("INVALID_PARAM", reply(host, "checkoutToSdkMessage", "{\"name\":\"CHECKOUT_TO_SDK\"}").getString("errorMessage"));
    }

    @Test
    public void keyboardPerformanceAndPopWindow() throws Exception {
        CheckoutHost host = open();
        assertTrue(reply(host, "hideKeyboard", "{}").has("success"));
        // monitorH5Performance succeeds with event, url and timestamp, and fails with none of
        // them.
        assertTrue(reply(host, "monitorH5Performance", "{\"event\":\"PAGE_BIZ_LOADED\",\"url\":\"u\",\"timestamp\":1}").getBoolean("success"));
        assertFalse(reply(host, "monitorH5Performance", "{}").getBoolean("success"));
        // popWindow shows a dialog and gives no answer until a button is pressed. Pressing cancel
        // answers with action cancel.
        assertNull(BridgeCall.call(host, "popWindow", "{\"title\":\"Pay?\",\"message\":\"Confirm payment\",\"cancelText\":\"No\"}"));
        assertNotNull(BridgeCall.dialog());
        JSONObject answer = BridgeCall.data(BridgeCall.press(host, "cancel", "popWindow"));
        assertEquals("cancel", answer.getString("action"));
    }
}
