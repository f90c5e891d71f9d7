/*
 * Runs one SDK job inside a Robolectric test and prints what it yields; the "job" system property
 * picks the job. The start method first hands the test application context and work directory to
 * SdkContextHolder, then dispatches. The send job reuses init, so its event goes out on an
 * initialized framework. Every job ends by replaying Robolectric's captured log lines, filtered to
 * the SDK's error, report and scp tags. Key/value properties are read through pairs, and single
 * values through p, which turns an absent property into an empty string.
 */
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.apdid.manager.ApdidManager;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.scp.ApkVerifyState;
import com.alipay.alipaysecuritysdk.modules.scp.ApkVerifyTask;
import com.alipay.alipaysecuritysdk.modules.scp.DeviceConfigTask;
import com.alipay.alipaysecuritysdk.modules.scp.DeviceInfoNodes;
import com.alipay.alipaysecuritysdk.modules.scp.EventResult;
import com.alipay.alipaysecuritysdk.modules.scp.OptionsLoader;
import com.alipay.alipaysecuritysdk.modules.scp.ScpBridge;
import com.alipay.alipaysecuritysdk.modules.scp.ScpFrameworkInitializer;
import com.alipay.alipaysecuritysdk.modules.scp.SdkContextHolder;
import com.alipay.alipaysecuritysdk.modules.scp.SdkEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.server.ScpConfigServer;

/**
 * The SCP framework start, -Djob=init|send|config|apk|nodes:
 * init: -DworkDir=<dir> -Doptions=<options JSON> -Dswitches="key=value;..." (more global
 * switches); initializes the framework and prints errors, reports sent and the options applied.
 * Without -DworkDir it shows error 306. send: init as above, then sendEvent(-Dprotocol, -Dheaders,
 * -Ddata, -Dtimeout) and the decoded EventResult. config: -Dscene=<scene> -Dscenes="scene=value;..."
 * (the local config server's table; -Dserver=off starts none). apk: -Dapk=<file> (the installed
 * APK; default the app's own). nodes: -DappId -DappVersion -DappName -Dtid -DuserId -Dutdid
 * -DdeviceToken -DprodKey -Dchannel -DuserNick -Dsensors=true|false.
 */
@RunWith(RobolectricTestRunner.class)
public class ScpStart {
    @Test
    public void start() throws Exception {
        // The Robolectric application is the one context every job uses.
        Context context = RuntimeEnvironment.getApplication();
        SdkContextHolder holder = SdkContextHolder.getInstance();
        holder.context = context;
        // This is set before any job runs and stays null when -DworkDir is not given.
        holder.workDir = System.getProperty("workDir");
        String job = System.getProperty("job", "init");
        switch (job) {
            case "init":
                init();
                break;
            case "send":
                init();
                // Without -Ddata the payload is null rather than an empty array; given text is
                // sent as its UTF-8 bytes.
                byte[] data = System.getProperty("data") == null ? null : System.getProperty("data").getBytes("UTF-8");
                // Protocol defaults to "demo", headers to "" and timeout to 3000; a non-numeric
                // timeout makes parseInt throw, failing the test before anything is sent.
                EventResult result = ScpBridge.sendEvent(System.getProperty("protocol", "demo"), System.getProperty("headers", ""),
                        data, Integer.parseInt(System.getProperty("timeout", "3000")));
                System.out.println(result == null ? "sendEvent: null" : "sendEvent: code " + result.code + ", data " + result.data
                        + ", extra " + (result.extra == null ? null : new String(result.extra, "UTF-8")));
                break;
            case "config":
                ScpConfigServer server = null;
                // Any value but "off", including none, starts the local server; with "off" the
                // apsec.config.url property keeps whatever value it had.
                if (!"off".equals(System.getProperty("server"))) {
                    // The server gets the scene table parsed by pairs, e.g.
                    // -Dscenes="login=1;pay=2" gives {login=1, pay=2}.
                    server = new ScpConfigServer(pairs(System.getProperty("scenes", "")));
                    System.setProperty("apsec.config.url", server.url());
                }
                SdkEnvironment.getInstance().appContext = context;
                holder.deviceInfoProvider = ApdidManager.getInstance();
                // These are two result slots, printed below as value (slot 0) and status (slot 1);
                // both start null.
                String[] slots = new String[2];
                CountDownLatch latch = new CountDownLatch(1);
                String scene = System.getProperty("scene", "login");
                new Thread(new DeviceConfigTask(null, context, scene, slots, latch)).start();
                // This waits at most 30 seconds and ignores whether the latch reached zero, so the
                // slots are printed as they stand at that moment.
                latch.await(30, TimeUnit.SECONDS);
                System.out.println("DeviceConfigTask " + scene + ": value " + slots[0] + ", status " + slots[1]);
                // server is null under -Dserver=off, so there is nothing to stop.
                if (server != null) {
                    server.stop();
                }
                break;
            case "apk":
                if (System.getProperty("apk") != null) {
                    // Only the application info's sourceDir changes; without -Dapk it keeps the
                    // app's own path.
                    context.getApplicationInfo().sourceDir = System.getProperty("apk");
                }
                // The task runs on this thread, so the flag printed next is read after it returns.
                new ApkVerifyTask().run();
                System.out.println("ApkVerifyState.verified: " + ApkVerifyState.verified);
                break;
            case "nodes":
                // Missing properties arrive as empty strings, and a missing or non-"true" sensors
                // value parses to false.
                DeviceInfoNodes nodes = new DeviceInfoNodes(context, p("appId"), p("appVersion"), p("appName"), p("tid"), p("userId"),
                        p("utdid"), p("deviceToken"), p("prodKey"), p("channel"), p("userNick"), Boolean.parseBoolean(p("sensors")));
                System.out.println("devNode: " + JSON.toJSONString(nodes.devNode));
                System.out.println("envNode: " + JSON.toJSONString(nodes.envNode));
                System.out.println("locNode: " + JSON.toJSONString(nodes.locNode));
                System.out.println("sdkNode: " + JSON.toJSONString(nodes.sdkNode));
                System.out.println("sensorNode: " + JSON.toJSONString(nodes.sensorNode));
                System.out.println("uaNode: " + JSON.toJSONString(nodes.uaNode));
                System.out.println("usrNode: " + JSON.toJSONString(nodes.usrNode));
                break;
            default:
                System.out.println("unknown job " + job);
        }
        // ShadowLog holds the android.util.Log calls captured during this run, such as the line
        // ErrorCode.build writes under SEC_SDK-error; only the three SDK tags are echoed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("SEC_SDK-error") || item.tag.equals("SEC_SDK-mdap") || item.tag.equals("SEC_SDK-scp")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
    }

    private static void init() {
        // The options switch is stored before initialize() runs, so it is already in GlobalConfig
        // then; -Doptions replaces the whole default JSON, not single keys.
        GlobalConfig.putGlobalSwitch("scp_framework_options_switch",
                System.getProperty("options", "{\"main\":1,\"track_rate\":100,\"sync\":{\"start\":{\"a1\":3000,\"b2\":1000}}}"));
        // These are put after the options switch, so a "scp_framework_options_switch=..." pair in
        // -Dswitches overrides -Doptions.
        for (Map.Entry<String, String> e : pairs(System.getProperty("switches", "")).entrySet()) {
            GlobalConfig.putGlobalSwitch(e.getKey(), e.getValue());
        }
        System.out.println("initialize: " + ScpFrameworkInitializer.getInstance().initialize());
        // The options line is skipped when there is no OptionsLoader instance or it holds no
        // options.
        OptionsLoader.Options options = OptionsLoader.instance == null ? null : OptionsLoader.instance.options;
        if (options != null) {
            System.out.println("options: main " + options.main + ", trackRate " + options.trackRate + ", sync " + options.syncMap);
        }
        System.out.println("initOnce " + ScpBridge.initOnce.get() + ", entryInvoked " + ScpBridge.entryInvoked.get());
    }

    /**
     * Parses "k=v;k2=v2" into a map. Only the first '=' splits a piece, so "a=b=c" maps a to
     * "b=c". Pieces with no '=' or an empty key are dropped, and a repeated key keeps its last
     * value, e.g. "x=1;y;=2;x=3" gives {x=3}. An empty string yields an empty map.
     */
    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * An absent property becomes "", never null.
     */
    private static String p(String key) {
        return System.getProperty(key, "");
    }
}
