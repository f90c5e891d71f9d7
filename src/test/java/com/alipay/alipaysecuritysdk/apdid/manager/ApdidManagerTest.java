/*
 * Tests the device-token manager under Robolectric against a local DeviceTokenServer, whose URL
 * reaches the manager through the apsec.rpc.url system property. Each test registers one app name
 * through init or baseInitToken and then checks what the manager reads back from memory, from
 * preferences once TokenCache is cleared, and how many requests reached the server. The manager
 * comes from getInstance and its static fields outlive a test, so setUp pins one application
 * context and tearDown stops the server and clears cacheAppName. Every test uses its own app name
 * (shop, cafe, offline, public, banned, kept), which keeps stored tokens from one test out of
 * another.
 */
package com.alipay.alipaysecuritysdk.apdid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.modules.scp.SdkEnvironment;
import com.alipay.alipaysecuritysdk.modules.scp.TokenCache;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.DeviceTokenServer;

@RunWith(RobolectricTestRunner.class)
public class ApdidManagerTest {
    private DeviceTokenServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new DeviceTokenServer();
        // Set before any manager call so requests go to this test's server; the next setUp
        // overwrites it with the new server's URL.
        System.setProperty("apsec.rpc.url", server.url());
        // ApdidManager keeps the context it was made with, so every test runs on that one.
        if (SdkEnvironment.getInstance().appContext == null) {
            SdkEnvironment.getInstance().appContext = org.robolectric.RuntimeEnvironment.getApplication();
        }
        context = SdkEnvironment.getInstance().appContext;
    }

    @After
    public void tearDown() {
        server.stop();
        // cacheAppName is static. Left set, it would make getApdidToken in a later test read this
        // test's app, while emptyAppNameRegistersAsPublicAndUnnamedReadsAreEmpty expects an empty
        // string.
        ApdidManager.cacheAppName = null;
    }

    /**
     * Device data holding only a tid. Passing the same tid again counts as unchanged data, which
     * is what lets the unforced re-init below skip the server.
     */
    private static HashMap<String, String> data(String tid) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("tid", tid);
        return data;
    }

    @Test
    public void initRegistersAndReadsBackFromMemoryAndPreferences() throws Exception {
        ApdidManager manager = ApdidManager.getInstance();
        // Code 0 is success. The other codes checked in this class are 1 for a refused reply and 4
        // when the server cannot be reached.
        assertEquals(0, manager.init("shop", data("t1"), false));
        String token = manager.getLocalToken("shop");
        String apdid = ApdidManager.getLocalApdid(context, "shop");
        // The token is expected to start with T and the apdid to be 32 characters long.
        assertTrue(token.startsWith("T"));
        assertEquals(32, apdid.length());
        TokenResult result = manager.getTokenResult("shop", false);
        assertEquals(token, result.apdidToken);
        assertEquals(apdid, manager.getTokenResultFromCache("shop").apdid);
        // getApdidToken takes no app name and reads the one in cacheAppName, so it has to be set
        // before the call.
        ApdidManager.cacheAppName = "shop";
        assertEquals(token, manager.getApdidToken());
        // The simple device info carries the package name under key AA1.
        assertEquals(context.getPackageName(), manager.getSimpleDeviceInfo(context).get("AA1"));

        // a fresh process has only the preferences
        TokenCache.cache.clear();
        // With memory cleared, the same token and apdid must come back from preferences alone.
        assertEquals(token, manager.getLocalToken("shop"));
        assertEquals(apdid, ApdidManager.getLocalApdid(context, "shop"));
        // same device data again: nothing is sent
        assertEquals(0, manager.init("shop", data("t1"), false));
        // requests counts everything the server received since setUp, so 1 means only the first
        // registration was sent.
        assertEquals(1, server.requests.get());
        // forced: sent again
        assertEquals(0, manager.init("shop", data("t1"), true));
        assertEquals(2, server.requests.get());
    }

    @Test
    public void baseInitTokenQueuesInitAndCallsBack() throws Exception {
        ApdidManager manager = ApdidManager.getInstance();
        CountDownLatch done = new CountDownLatch(1);
        TokenResult[] got = new TokenResult[1];
        // The callback runs later, so its result is passed out through a one-element array and the
        // latch.
        manager.baseInitToken("cafe", data("t2"), false, (succeeded, result, msg) -> {
            got[0] = result;
            done.countDown();
        });
        // Checked before waiting, so it has to hold whether or not the queued init has run yet.
        assertTrue(manager.isInited("cafe"));
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // After the callback the app is no longer marked as initialising, and the result matches
        // what the getters read back.
        assertFalse(manager.isIniting("cafe"));
        assertEquals(manager.getLocalToken("cafe"), got[0].apdidToken);
        assertEquals(ApdidManager.getLocalApdid(context, "cafe"), got[0].apdid);
    }

    @Test
    public void degradeTokenNeedsNoServer() {
        // Stopping the server first shows that the degrade token is built without it.
        server.stop();
        String token = ApdidManager.genDegradeToken(context, "offline");
        byte[] raw = Base64.decode(token, Base64.URL_SAFE);
        // URL-safe Base64 of 42 bytes: 42 bytes make 14 groups of 3, and each group gives 4
        // characters, so the token is 56 long. The first byte must be 1 and the last byte 2.
        assertEquals(56, token.length());
        assertEquals(42, raw.length);
        assertEquals(1, raw[0]);
        assertEquals(2, raw[41]);
        // A second call returns the same token, so for one context and app name the result is
        // repeatable.
        assertEquals(token, ApdidManager.genDegradeToken(context, "offline"));
    }

    @Test
    public void emptyAppNameRegistersAsPublicAndUnnamedReadsAreEmpty() throws Exception {
        ApdidManager manager = ApdidManager.getInstance();
        CountDownLatch done = new CountDownLatch(1);
        // An empty app name with null data is registered under the name public.
        manager.baseInitToken("", null, false, (succeeded, result, msg) -> done.countDown());
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(manager.isInited("public"));
        assertFalse(manager.getLocalToken("public").isEmpty());
        // After tearDown cacheAppName is null, so the getters that take no app name give an empty
        // token string and a TokenResult whose apdidToken is null.
        assertEquals("", manager.getApdidToken());
        assertEquals(null, manager.getTokenResult().apdidToken);
    }

    @Test
    public void refusedOrUnreachableServerGivesErrorCodes() {
        ApdidManager manager = ApdidManager.getInstance();
        // refuse makes the server turn the request down. init reports this as code 1 and stores no
        // token.
        server.refuse = true;
        assertEquals(1, manager.init("banned", data("t3"), false));
        assertEquals("", manager.getLocalToken("banned"));
        // With the server stopped the connection fails, and the same init gives code 4 instead.
        server.stop();
        assertEquals(4, manager.init("banned", data("t3"), false));
    }

    @Test
    public void emptyReplyWithCachedTokenKeepsCodeZero() throws Exception {
        ApdidManager manager = ApdidManager.getInstance();
        // A first successful init leaves a cached token for kept.
        assertEquals(0, manager.init("kept", data("t4"), false));
        // A second server on a free port that answers 200 with no body at all.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Only the property changes, so the forced init goes to the empty server while the token
        // cached by the first call stays; the code is still 0.
        System.setProperty("apsec.rpc.url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            assertEquals(0, manager.init("kept", data("t4"), true));
        } finally {
            // Stopped in finally so a failed assert does not leave the port bound. The property
            // keeps pointing here until the next setUp replaces it.
            empty.stop(0);
        }
    }
}
