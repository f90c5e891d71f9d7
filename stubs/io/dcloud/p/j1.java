// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.p.j1): only the static
// members the app's dispatch tasks call; the host's work is outside code, so they do nothing.
package io.dcloud.p;

public class j1 {
    public static void z(j1 target, java.util.List argument) {
    }
}
