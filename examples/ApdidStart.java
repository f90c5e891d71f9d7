/*
 * Runs the device-token manager under Robolectric against a local HTTP token server and prints
 * each result. System properties pick the server mode, the app name, the force flag and the init
 * data. The Robolectric application context goes into the SdkEnvironment singleton before any
 * manager call. The test prints the degrade token and the no-argument reads, then calls init and
 * the asynchronous baseInitToken, whose callback releases a latch. It then prints every read
 * through print(), drops the TokenCache memory map so the same reads have to come from persisted
 * data, and finally stops the server.
 */
import android.content.Context;

import com.alipay.alipaysecuritysdk.apdid.manager.ApdidManager;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.modules.scp.SdkEnvironment;
import com.alipay.alipaysecuritysdk.modules.scp.TokenCache;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.DeviceTokenServer;

/**
 * The device-token start: -Dapp=<app name> (default "demo", may be empty) -Dtid= -DuserId= -Dutdid=
 * -Dforce=true|false -DneedUpload=true|false. Starts the local device-token server on 127.0.0.1
 * (-Dserver=refuse makes it refuse the app, -Dserver=off starts none, -Dapsec.rpc.url=<url> uses
 * another), prints the degrade token, then init, baseInitToken's callback and every read, and the
 * reads again after the memory cache is dropped (as a fresh process would find them). The
 * no-argument reads are printed once before an app name is set (their error path), then for -Dapp.
 */
@RunWith(RobolectricTestRunner.class)
public class ApdidStart {
    @Test
    public void start() throws Exception {
        // Any value other than "off" starts a server, and only the exact value "refuse" sets its
        // refuse flag.
        String server = System.getProperty("server", "on");
        DeviceTokenServer tokenServer = server.equals("off") ? null : new DeviceTokenServer();
        if (tokenServer != null) {
            tokenServer.refuse = server.equals("refuse");
            // The local server's URL is set only when apsec.rpc.url is unset, so an explicit
            // -Dapsec.rpc.url takes precedence; with -Dserver=off this code sets nothing.
            if (System.getProperty("apsec.rpc.url") == null) {
                System.setProperty("apsec.rpc.url", tokenServer.url());
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        SdkEnvironment.getInstance().appContext = context;
        String app = System.getProperty("app", "demo");
        boolean force = Boolean.parseBoolean(System.getProperty("force", "false"));
        HashMap<String, String> initData = new HashMap<String, String>();
        // Only keys that were passed as properties are added, so with none of them the map is
        // empty rather than holding null values.
        for (String key : new String[] {"tid", "userId", "utdid"}) {
            if (System.getProperty(key) != null) {
                initData.put(key, System.getProperty(key));
            }
        }
        System.out.println("genDegradeToken: " + ApdidManager.genDegradeToken(context, app));

        ApdidManager manager = ApdidManager.getInstance();
        // This runs before print() assigns ApdidManager.cacheAppName, so the no-argument
        // getApdidToken and getTokenResult see no app name set by this test.
        System.out.println("getApdidToken with no app name set: '" + manager.getApdidToken() + "', getTokenResult(): apdidToken " + manager.getTokenResult().apdidToken);
        System.out.println("init: code " + manager.init(app, initData, force));
        // The latch lets the test wait for the asynchronous callback. await gives up after 30
        // seconds and its boolean result is ignored, so the reads below run even if the callback
        // never arrived.
        CountDownLatch done = new CountDownLatch(1);
        manager.baseInitToken(app, initData, force, (succeeded, result, msg) -> {
            System.out.println("baseInitToken callback: success " + succeeded + ", code " + msg + ", apdidToken " + result.apdidToken);
            done.countDown();
        });
        // These flags are printed just after baseInitToken returns, while its callback may still
        // be pending.
        System.out.println("isInited: " + manager.isInited(app) + ", isIniting: " + manager.isIniting(app));
        done.await(30, TimeUnit.SECONDS);
        print(manager, context, app);
        // Clearing the static memory cache makes the second print() read what was persisted, as in
        // a new process.
        TokenCache.cache.clear();
        System.out.println("-- memory cache dropped, read from preferences:");
        print(manager, context, app);
        System.out.println("getSimpleDeviceInfo: " + manager.getSimpleDeviceInfo(context));
        if (tokenServer != null) {
            System.out.println("server requests: " + tokenServer.requests.get());
            tokenServer.stop();
        }
    }

    private static void print(ApdidManager manager, Context context, String app) throws Exception {
        // -DneedUpload is passed straight through and defaults to false.
        TokenResult result = manager.getTokenResult(app, Boolean.parseBoolean(System.getProperty("needUpload", "false")));
        System.out.println("getTokenResult: apdid " + result.apdid + ", apdidToken " + result.apdidToken + ", clientKey " + result.clientKey + ", umidToken " + result.umidToken);
        result = manager.getTokenResultFromCache(app);
        System.out.println("getTokenResultFromCache: apdid " + result.apdid + ", apdidToken " + result.apdidToken);
        System.out.println("getLocalToken: " + manager.getLocalToken(app));
        System.out.println("getLocalApdid: " + ApdidManager.getLocalApdid(context, app));
        // getApdidToken takes no app argument, so the static cacheAppName is set just before
        // calling it.
        ApdidManager.cacheAppName = app;
        System.out.println("getApdidToken: " + manager.getApdidToken());
    }
}
