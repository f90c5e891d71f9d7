// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.p.i1): only the static
// members the app's dispatch tasks call; the host's work is outside code, so they do nothing.
package io.dcloud.p;

public class i1 {
    public static void n(i1 target, String argument) {
    }
}
