/*
 * Behaviour logging of the web container: one tracking event per call, carrying the given
 * parameters plus the time the behaviour happened (when one is given).
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class BehaviorTracker {
    public static String sdkVersion = "2.1.0";

    public static void track(String instanceId, String spaceCode, Long time, Map params) {
        HashMap eventParams = new HashMap(params);
        if (time != null) {
            eventParams.put("behaviorTime", String.valueOf(time));
        }
        EventTracker.track(new TrackEvent(instanceId, spaceCode, eventParams));
    }
}
