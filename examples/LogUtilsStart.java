/*
 * Calls the loglite device helpers and the BizCodeMatchUtils helpers once each under Robolectric
 * and prints what each returns. -Dtext goes through encrypt and then back through decrypt with the
 * same key and IV.
 */
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.iap.ac.android.loglite.utils.BizCodeMatchUtils;
import com.iap.ac.android.loglite.utils.DeviceHWInfo;
import com.iap.ac.android.loglite.utils.DeviceUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start for the log utilities: -Dtext=... -Dkey=... (8 chars) -Div=... (8 chars) -Djson='["a","b"]'.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsStart {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String text = System.getProperty("text", "hello");
        String key = System.getProperty("key", "k3y-0001");
        String iv = System.getProperty("iv", "iv-00001");
        String json = System.getProperty("json", "[\"a\",\"b\"]");
        // A RuntimeException from getMaxCpuFreq is printed instead of ending the test, so the
        // remaining calls still run.
        try {
            System.out.println("getMaxCpuFreq = " + DeviceUtil.getMaxCpuFreq());
        } catch (RuntimeException e) {
            System.out.println("getMaxCpuFreq failed: " + e);
        }
        System.out.println("getTotalMemory = " + DeviceUtil.getTotalMemory(context));
        System.out.println("getCpuCount = " + DeviceHWInfo.getCpuCount());
        System.out.println("getNetworkType = " + BizCodeMatchUtils.getNetworkType(context));
        String encrypted = BizCodeMatchUtils.encrypt(text, key, iv);
        System.out.println("encrypt = " + encrypted);
        // decrypt gets encrypt's output with the same key and IV, so a printed value equal to
        // -Dtext shows that the round trip worked.
        System.out.println("decrypt = " + BizCodeMatchUtils.decrypt(encrypted, key, iv));
        // -Djson is parsed with org.json first, so malformed input throws JSONException and ends
        // the test at this line.
        System.out.println("jsonArrayToList = " + BizCodeMatchUtils.jsonArrayToList(new JSONArray(json)));
        System.out.println("xorTransform = " + BizCodeMatchUtils.xorTransform(text));
        System.out.println("isAvailable = " + BizCodeMatchUtils.isAvailable());
    }
}
