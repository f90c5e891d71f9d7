// Stand-in for the io.dcloud host's ad feature (host internal): only the receiver member the app calls.
package io.dcloud.feature.gg.dcloud;

public class AolFeatureImpl {
    public static class AdReceiver {
        public static void a(AdReceiver receiver) {
        }
    }
}
