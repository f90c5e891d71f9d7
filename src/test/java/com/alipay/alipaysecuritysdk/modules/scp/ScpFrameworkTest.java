/*
 * Tests the SCP framework under Robolectric: initialization driven by remote switches, event
 * sending through ScpBridge, device config lookups against a local ScpConfigServer, APK
 * verification, and the device info nodes. Results are checked through static state and through
 * ShadowLog messages under the SEC_SDK-mdap and SEC_SDK-error tags. The initializer, the options
 * loader and the bridge keep static instances and once-flags, so setUp resets every one of them.
 * It also gives each test a fresh temporary work directory and then puts the switches that turn
 * initialization on.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alipay.alipaysecuritysdk.apdid.manager.ApdidManager;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import standin.server.ScpConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ScpFrameworkTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SdkContextHolder.getInstance().context = context;
        SdkContextHolder.getInstance().workDir = Files.createTempDirectory("scp").toString();
        // Clearing the cached instances and flags makes each test's initialize run from the start.
        // Otherwise an initOnce set by one test would hide the outcome of the next, for example
        // the false value missingWorkDirIsError306 expects.
        ScpFrameworkInitializer.instance = null;
        OptionsLoader.instance = null;
        ScpBridge.initOnce.set(false);
        ScpBridge.entryInvoked.set(false);
        ScpBridge.entrySwitch = -1;
        ScpJNIBridge.initialized = false;
        // remote config turns initialization on
        GlobalConfig.putGlobalSwitch("edge_scp_framework_init", "1");
        // Options switch: main on, track rate 100, and a sync entry start with p1 set to 3000,
        // which the first test reads back from OptionsLoader.
        GlobalConfig.putGlobalSwitch("scp_framework_options_switch", "{\"main\":1,\"track_rate\":100,\"sync\":{\"start\":{\"p1\":3000}}}");
    }

    /**
     * Joins the messages logged under one tag, one per line, so a test can search them with
     * contains.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void initializeAppliesOptionsAndSendsStartEvents() throws Exception {
        // The DB clear switch names a file in the work directory, and initialize must delete that
        // file.
        GlobalConfig.putGlobalSwitch("scp_db_clear_switch", "old.db");
        File old = new File(SdkContextHolder.getInstance().workDir, "old.db");
        assertTrue(old.createNewFile());

        // 0 is the success code of initialize.
        assertEquals(0, ScpFrameworkInitializer.getInstance().initialize());

        assertFalse(old.exists());
        assertTrue(OptionsLoader.instance.options.main);
        assertEquals(3000, (int) OptionsLoader.instance.options.syncMap.get("start").get("p1"));
        assertTrue(ScpBridge.initOnce.get());
        String mdap = logs("SEC_SDK-mdap");
        // The start event is logged as a framework result line that carries p1=0.
        assertTrue(mdap, mdap.contains("UC-APSEC-SCP-FRAMEWORK-RESULT") && mdap.contains("p1=0"));
    }

    @Test
    public void missingWorkDirIsError306() {
        // Without a work directory, initialize logs error code 306 and leaves initOnce unset.
        SdkContextHolder.getInstance().workDir = null;
        ScpFrameworkInitializer.getInstance().initialize();
        assertTrue(logs("SEC_SDK-error").contains("error code 306"));
        assertFalse(ScpBridge.initOnce.get());
    }

    @Test
    public void sendEventDecodesReply() throws Exception {
        ScpFrameworkInitializer.getInstance().initialize();
        // Sends protocol p2 with header h, a three-byte payload and 100 as the last argument. The
        // test checks reply code 0, data that names the protocol, and the payload echoed back in
        // extra.
        EventResult result = ScpBridge.sendEvent("p2", "h", "abc".getBytes("UTF-8"), 100);
        assertEquals(0, result.code);
        assertTrue(result.data, result.data.contains("\"protocol\":\"p2\""));
        assertEquals("abc", new String(result.extra, "UTF-8"));
    }

    @Test
    public void deviceConfigGivesValueOrStatus() throws Exception {
        ScpConfigServer server = new ScpConfigServer(Collections.singletonMap("login", " v1 "));
        // The config server holds login with spaces around the value, and the lookup must trim
        // them to v1.
        System.setProperty("apsec.config.url", server.url());
        if (SdkEnvironment.getInstance().appContext == null) {
            SdkEnvironment.getInstance().appContext = context;
        }
        // ApdidManager is set as the device info provider before the task runs.
        SdkContextHolder.getInstance().deviceInfoProvider = ApdidManager.getInstance();
        try {
            // slots[0] receives the value that was found, and slots[1] a status when there is
            // none.
            String[] slots = new String[2];
            CountDownLatch latch = new CountDownLatch(1);
            // Run on its own thread and awaited through the latch, which the task counts down when
            // it finishes.
            new Thread(new DeviceConfigTask(null, context, "login", slots, latch)).start();
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            assertEquals("v1", slots[0]);

            slots = new String[2];
            latch = new CountDownLatch(1);
            // Run inline for a key the server does not hold: no value comes back and the status is
            // 3.
            new DeviceConfigTask(null, context, "pay", slots, latch).run();
            assertNull(slots[0]);
            assertEquals("3", slots[1]);
        } finally {
            server.stop();
            System.clearProperty("apsec.config.url");
        }
    }

    @Test
    public void apkVerifyMarksVerifiedOrReportsFallback() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), new byte[2048]);
        // The app's source path points at a 2048-byte file of zeros. Verifying it marks the APK
        // verified and logs param1=2.
        context.getApplicationInfo().sourceDir = apk.getPath();
        ApkVerifyState.verified = false;
        new ApkVerifyTask().run();
        assertTrue(ApkVerifyState.verified);
        assertTrue(logs("SEC_SDK-mdap").contains("param1=2"));

        ApkVerifyState.verified = false;
        // A path to a file that does not exist leaves verified false and logs -10002. logs() also
        // still holds the first run's messages, so only the new value is checked.
        context.getApplicationInfo().sourceDir = apk.getPath() + ".missing";
        new ApkVerifyTask().run();
        assertFalse(ApkVerifyState.verified);
        assertTrue(logs("SEC_SDK-mdap").contains("param1=-10002"));
    }

    @Test
    public void deviceInfoNodesHoldDeviceValues() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer has to be registered with the shadow sensor manager for the sensor node
        // to start listening.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        DeviceInfoNodes nodes = new DeviceInfoNodes(context, "app1", "1.0", "demo", "t1", "u1", "ut1", "dt1", "pk", "ch", "nick", true);
        assertEquals("app1", nodes.devNode.appId);
        assertEquals(context.getPackageName(), nodes.devNode.packageName);
        assertEquals(android.os.Build.MODEL, nodes.envNode.model);
        assertEquals("dt1", nodes.usrNode.deviceToken);
        assertTrue(nodes.sensorNode.started);
        // one reading, then the listener is gone
        assertTrue(shadowOf(sm).hasListener(nodes.sensorNode));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0f, 0f, 9.8f}).build());
        // Index 2 holds the 9.8 passed as the third value of the event.
        assertEquals(9.8f, nodes.sensorNode.accelerometer[2], 0f);
        assertFalse(shadowOf(sm).hasListener(nodes.sensorNode));
    }
}
