// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.p.y3): only the static
// members the app's dispatch tasks call; the host's work is outside code, so they do nothing.
package io.dcloud.p;

public class y3 {
    public static void y(y3 target, org.json.JSONObject argument) {
    }
}
