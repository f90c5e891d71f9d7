// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.p.u0): only the static
// members the app's dispatch tasks call; the host's work is outside code, so they do nothing.
package io.dcloud.p;

public class u0 {
    public static void j(u0 target) {
    }
}
