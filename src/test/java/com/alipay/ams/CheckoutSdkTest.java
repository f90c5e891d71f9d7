/*
 * Drives the checkout SDK flow through CheckoutHost, with a CheckoutServer that serves the page
 * and the API answers. Each test reads the URL the WebView loaded, the events the merchant
 * received, the popup activity and the SDK state. The tests expect state 4 while the popup is open
 * and 3 once the flow has ended, timed out or never started. Page behaviour is simulated with
 * pageEvent and pageCall, and the timeout case idles the main looper.
 */
package com.alipay.ams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.plus.webview.card.view.FullScreenPopupActivity;
import com.alipay.plus.webview.card.view.H5TransparentActivity;

import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.CheckoutServer;
import testsupport.CheckoutHost;
import unnamed.BusManager;
import unnamed.CacheHolder;
import unnamed.CheckoutUrlBuilder;
import unnamed.EventBus;

/** The merchant's start of the checkout SDK, through CheckoutHost, against a local CheckoutServer. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutSdkTest {
    /**
     * Session data for product scene CASHIER_PAYMENT and category CARD. The server's answers for
     * it use session id sess-0001.
     */
    private static final String SESSION = CheckoutHost.sessionData("CASHIER_PAYMENT", "CARD");
    private CheckoutServer server;
    private final Map<String, String> options = new HashMap<>();

    @Before
    public void start() throws Exception {
        server = new CheckoutServer().useSettings();
        // With the checkoutUrl option the popup loads the server's page instead of a URL built
        // from the session.
        options.put("checkoutUrl", server.pageUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void validSessionOpensPopupWithCheckoutUrl() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        assertTrue(host.popup instanceof H5TransparentActivity);
        String url = shadowOf(host.webView).getLastLoadedUrl();
        // The loaded URL is the option URL followed by a query string that carries the instance id
        // and the popup display type.
        assertTrue(url, url.startsWith(server.pageUrl() + "?"));
        assertTrue(url, url.contains("instanceId=" + host.instanceId()) && url.contains("displayType=popup"));
        assertTrue(host.loadingShown);
        // The loading indicator is shown on the host and not through the container's loading
        // dialog.
        assertNull(host.container().loadingDialog);
        assertEquals(4, host.sdk().state);
    }

    @Test
    public void checkoutUrlBuiltFromSessionWithoutOption() {
        options.remove("checkoutUrl");
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        String url = shadowOf(host.webView).getLastLoadedUrl();
        // Without the option, the URL is the default base followed by scene and category joined by
        // an underscore, then 1.0 and index.html, with appMatched=false first in the query.
        assertTrue(url, url.startsWith(CheckoutUrlBuilder.defaultBaseUrl + "/CASHIER_PAYMENT_CARD/1.0/index.html?appMatched=false&"));
    }

    @Test
    @Config(qualifiers = "land")
    public void wideScreenOpensFullScreenPopup() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        assertTrue(String.valueOf(host.popup), host.popup instanceof FullScreenPopupActivity);
    }

    @Test
    public void paymentQueryAnswerReachesPage() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        // The query is a POST to /api/open with that operation. Its answer reaches the page inside
        // a JSON string, which is why pageGot is given escaped quotes.
        assertTrue(server.requests.contains("POST /api/open com.ipay.iexpcashier.sdkAction.query"));
        assertTrue(host.pageGot("\\\"queryResult\\\":{\\\"success\\\":true,\\\"paymentSessionId\\\":\\\"sess-0001\\\",\\\"productScene\\\":\\\"CASHIER_PAYMENT\\\""));
        assertTrue(host.pageGot("\\\"paymentSessionData\\\":\\\"sess-0001&&"));
    }

    @Test
    public void gatewayErrorGivesEmptyQueryResult() {
        // With the gateway down, the page still gets a query result, but as an empty object.
        server.gatewayDown = true;
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        assertTrue(host.pageGot("\\\"queryResult\\\":{}"));
    }

    @Test
    public void refusedInquiryReportsToMerchant() {
        // The server turns down the inquiry for this session, and the merchant receives that as
        // its first event.
        server.closedSessions.add("sess-0001");
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        assertTrue(host.events.toString(), host.events.get(0).contains("\"code\":\"INQUIRY_PAYMENT_SESSION_FAILED\""));
    }

    @Test
    public void pageEventReachesMerchantAndEndsFlow() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        // The page's callback event is passed to the merchant unchanged. For a successful payment
        // it also finishes the popup and ends the flow.
        host.pageEvent("onEventCallback", "{\"code\":\"SDK_PAYMENT_SUCCESSFUL\"}");
        assertEquals("[{\"code\":\"SDK_PAYMENT_SUCCESSFUL\"}]", host.events.toString());
        assertTrue(host.popup.isFinishing());
        assertEquals(3, host.sdk().state);
    }

    @Test
    public void pageThatNeverLaunchesTimesOut() {
        CheckoutHost host = CheckoutHost.create(options);
        // create does not open the page, so no launch arrives. Idling the main looper for 15
        // seconds lets the init timeout fire.
        host.controller.createComponent(host.activity, SESSION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(host.events.toString(), host.events.get(0).contains("\"code\":\"INITIALIZE_WEB_TIMEOUT\""));
        assertEquals(3, host.sdk().state);
    }

    @Test
    public void closeWebViewClosesPopupAndDropsItsWiring() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        host.pageCall("closeWebView", "{}");
        assertTrue(host.popup.isFinishing());
        // Finishing alone does not destroy the activity here, so the host destroys it before the
        // test checks that the close listener is gone from the instance's event bus.
        host.destroyFinishedPopup();
        assertFalse(EventBus.forInstance(host.instanceId()).listeners.containsKey("EVENT_CLOSE_WEB_VIEW"));
    }

    @Test
    public void backKeyLeavesPopupToThePage() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        // The back key is handed to the page, so the popup stays open.
        host.popup.onBackPressed();
        assertFalse(host.popup.isFinishing());
    }

    @Test
    public void pageOnDestroyDestroysInstance() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        assertFalse(BusManager.getInstance(host.instanceId()).subscribersByAction.isEmpty());
        // The page's onDestroy finishes the popup, empties the instance's bus subscriptions, drops
        // the container's bridge listener from the cache holder's list and ends the flow.
        host.pageEvent("onDestroy", "{}");
        assertTrue(host.popup.isFinishing());
        assertTrue(BusManager.getInstance(host.instanceId()).subscribersByAction.isEmpty());
        assertFalse(((LinkedList) CacheHolder.getInstance().listeners).contains(host.container().bridgeListener));
        assertEquals(3, host.sdk().state);
    }

    @Test
    public void invalidSessionDataReportsParamInvalid() {
        // Data that does not parse as a session opens no popup and reports PARAM_INVALID.
        CheckoutHost host = CheckoutHost.open("not-a-session", options);
        assertNull(host.popup);
        assertTrue(host.events.toString(), host.events.get(0).contains("\"code\":\"PARAM_INVALID\",\"message\":\"SessionData is invalid\""));
    }

    @Test
    public void unknownProductSceneReportsProcessorNotFound() {
        // A scene option with no matching processor stops the flow before any popup opens.
        options.put("scene", "UNKNOWN_SCENE");
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        assertNull(host.popup);
        assertTrue(host.events.toString(), host.events.get(0).contains("\"message\":\"processor cannot found\""));
    }

    @Test
    public void secondCreateComponentReportsUiStateError() {
        CheckoutHost host = CheckoutHost.open(SESSION, options);
        // A second createComponent while the first popup is open is refused with UI_STATE_ERROR.
        host.createComponent(SESSION);
        assertTrue(host.events.toString(), host.events.get(0).contains("\"code\":\"UI_STATE_ERROR\""));
    }

    @Test
    public void createComponentOffMainThreadChangesNothing() throws Exception {
        CheckoutHost host = CheckoutHost.create(options);
        // createComponent is called from a plain thread. After the thread is joined and the host's
        // pending work has run, the state is still 3, no event was sent and no activity was
        // started.
        Thread thread = new Thread(() -> host.controller.createComponent(host.activity, SESSION));
        thread.start();
        thread.join();
        host.run();
        assertEquals(3, host.sdk().state);
        assertTrue(host.events.isEmpty());
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }
}
