// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.p.a5): only the static
// members the app's dispatch tasks call; the host's work is outside code, so they do nothing.
package io.dcloud.p;

public class a5 {
    public static void s(a5 target, io.dcloud.sdk.core.interfaces.AOLLoader.RequestConvertResultListener argument) {
    }
    public static void t(a5 target, io.dcloud.sdk.core.interfaces.AOLLoader.GetConvertResultListener argument) {
    }
    public static void w(a5 target, java.util.List argument) {
    }
}
