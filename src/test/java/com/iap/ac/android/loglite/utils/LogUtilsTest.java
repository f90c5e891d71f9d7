/*
 * Checks device figures, the encrypt/decrypt pair and small conversion helpers under Robolectric.
 * The system memory figure comes from the ActivityManager shadow, and the CPU frequency is read
 * from a temporary file in the cpuinfo line format.
 */
package com.iap.ac.android.loglite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void deviceFiguresAreRead() throws Exception {
        assertTrue(DeviceHWInfo.getCpuCount() > 0);
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // totalMem is 3 × 1024³ = 3221225472 bytes, and 3221225472 / 1024 / 1024 = 3072, so
        // getTotalMemory reports megabytes.
        assertEquals(3072, DeviceUtil.getTotalMemory(context));
        File cpuinfo = File.createTempFile("cpuinfo", ".txt");
        Files.write(cpuinfo.toPath(), "processor\t: 0\ncpu MHz\t\t: 2400.000\n".getBytes());
        try (FileInputStream fis = new FileInputStream(cpuinfo)) {
            // The "cpu MHz" line holds 2400.000 and the result is the integer 2400; the processor
            // line before it has another key and does not match.
            assertEquals(2400, DeviceHWInfo.findIntByKey("cpu MHz", fis));
        }
    }

    @Test
    public void encryptRoundTripsAndWrongKeyFails() {
        String encrypted = BizCodeMatchUtils.encrypt("payload text", "k3y-0001", "iv-00001");
        assertNotEquals("payload text", encrypted);
        assertEquals("payload text", BizCodeMatchUtils.decrypt(encrypted, "k3y-0001", "iv-00001"));
        // Decrypting with another key of the same length must not give back the text. A
        // 5-character key makes encrypt return null, while the 8-character ones work.
        assertNotEquals("payload text", BizCodeMatchUtils.decrypt(encrypted, "k3y-0002", "iv-00001"));
        assertNull(BizCodeMatchUtils.encrypt("x", "short", "iv-00001"));
    }

    @Test
    public void conversions() throws Exception {
        // Non-string elements come back as strings, so 1 becomes "1"; a null array gives an empty
        // list rather than null.
        assertEquals(Arrays.asList("a", "1"), BizCodeMatchUtils.jsonArrayToList(new JSONArray("[\"a\",1]")));
        assertTrue(BizCodeMatchUtils.jsonArrayToList(null).isEmpty());
        // xorTransform undoes itself when applied twice.
        assertEquals("abc", BizCodeMatchUtils.xorTransform(BizCodeMatchUtils.xorTransform("abc")));
        assertFalse(BizCodeMatchUtils.isAvailable());
    }
}
