// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.p.y3): only the static
// members the app's dispatch tasks call and the key dispatch KeyEventForwarder calls; the host's
// work is outside code, so they do nothing.
package io.dcloud.p;

public class y3 {
    public static void y(y3 target, org.json.JSONObject argument) {
    }

    // The host window's own key dispatch (KeyEventForwarder); the host's work, nothing handled here.
    public boolean h(android.view.KeyEvent event) {
        return false;
    }
}
