import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ModuleHost;

/**
 * The module host start: -Dmodule=<class> -Dmethod=<name>[,<name>...] -Djson=<JSON> (or
 * -Dinput=<file.json>) loads the module into an Activity, calls each named @UniJSMethod with the
 * JSON (the steps "pause" and "destroy" pause or destroy the activity instead), then, with
 * -Dcard=<uid hex>, holds a card to the NFC reader, waits up to -Dwait ms (default 3000) for the
 * callbacks and prints every return value and callback answer. -Dnfc=on|off|none sets the NFC
 * adapter (default on).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHostStart {
    @Test
    public void start() throws Exception {
        String input = System.getProperty("input");
        String json = input != null
                ? new String(Files.readAllBytes(Paths.get(input)), StandardCharsets.UTF_8)
                : System.getProperty("json", "{}");
        ModuleHost host = new ModuleHost(System.getProperty("module"), System.getProperty("nfc", "on"));
        for (String step : System.getProperty("method").split(",")) {
            if (step.equals("pause")) {
                host.pause();
            } else if (step.equals("destroy")) {
                host.destroy();
            } else {
                host.call(step, JSON.parseObject(json));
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
        long wait = Long.parseLong(System.getProperty("wait", "3000"));
        boolean answered = host.awaitAnswers(wait);
        host.log.forEach(System.out::println);
        if (!answered) {
            System.out.println("no answer yet from " + host.unanswered() + " callback(s) after " + wait + " ms");
        }
    }
}
