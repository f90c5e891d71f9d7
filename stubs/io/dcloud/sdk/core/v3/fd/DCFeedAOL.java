// Stand-in for the io.dcloud host's feed ad loader (host internal): only the member the app calls.
package io.dcloud.sdk.core.v3.fd;

public class DCFeedAOL {
    public static void a(DCFeedAOL feed) {
    }
}
