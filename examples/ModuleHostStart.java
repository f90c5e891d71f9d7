import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.BiometricSensor;
import testsupport.ModuleHost;

/**
 * The module host start: -Dmodule=<class> -Dmethod=<name>[,<name>...] -Djson=<JSON> (or
 * -Dinput=<file.json>) loads the module into an Activity and calls each named @UniJSMethod with
 * the JSON; a JSON array gives the i-th step its i-th element. The steps "pause" and "destroy"
 * pause or destroy the activity, "reload" loads a new module instance. Then -Dcard=<uid hex> holds
 * a card to the NFC reader and -Dbiometric=success|cancel|error:<code> answers a biometric prompt;
 * it waits up to -Dwait ms (default 3000) for the callbacks and prints every return value and
 * callback answer. -Dnfc=on|off|none sets the NFC adapter (default on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BiometricSensor.class)
public class ModuleHostStart {
    @Test
    public void start() throws Exception {
        String input = System.getProperty("input");
        Object json = JSON.parse(input != null
                ? new String(Files.readAllBytes(Paths.get(input)), StandardCharsets.UTF_8)
                : System.getProperty("json", "{}"));
        String module = System.getProperty("module");
        ModuleHost host = new ModuleHost(module, System.getProperty("nfc", "on"));
        String[] steps = System.getProperty("method").split(",");
        for (int i = 0; i < steps.length; i++) {
            if (steps[i].equals("pause")) {
                host.pause();
            } else if (steps[i].equals("destroy")) {
                host.destroy();
            } else if (steps[i].equals("reload")) {
                host.loadModule(module);
            } else {
                host.call(steps[i], json instanceof JSONArray
                        ? ((JSONArray) json).getJSONObject(i) : (JSONObject) json);
            }
        }
        String card = System.getProperty("card");
        if (card != null) {
            byte[] uid = new byte[card.length() / 2];
            for (int i = 0; i < uid.length; i++) {
                uid[i] = (byte) Integer.parseInt(card.substring(2 * i, 2 * i + 2), 16);
            }
            host.presentCard(uid);
        }
        String biometric = System.getProperty("biometric");
        if (biometric != null && !host.biometric(biometric)) {
            System.out.println("no biometric prompt is showing");
        }
        long wait = Long.parseLong(System.getProperty("wait", "3000"));
        boolean answered = host.awaitAnswers(wait);
        host.log.forEach(System.out::println);
        if (!answered) {
            System.out.println("no answer yet from " + host.unanswered() + " callback(s) after " + wait + " ms");
        }
    }
}
