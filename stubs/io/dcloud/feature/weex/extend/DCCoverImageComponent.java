// Stand-in for the io.dcloud host's cover image component (host internal): only the member the app calls.
package io.dcloud.feature.weex.extend;

public class DCCoverImageComponent {
    public static void a(DCCoverImageComponent component) {
    }
}
