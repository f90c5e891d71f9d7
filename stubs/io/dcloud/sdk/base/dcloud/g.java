// Stand-in for an obfuscated io.dcloud host internal class (io.dcloud.sdk.base.dcloud.g): only the member the app calls.
package io.dcloud.sdk.base.dcloud;

public class g {
    public static void d(g target) {
    }
}
