/*
 * One analytics event under an instance id and a log code, built up with parameters and then
 * handed over as a TrackEvent. put, add and addParam all store a value under a key, setParams and
 * addParams a whole map; send, track and commit all hand the event over. type and eventType are
 * the TrackEvent's log type (2: performance log), level its level (6: error).
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class TrackingEvent {
    public final String instanceId;
    public final String code;
    public final HashMap params = new HashMap();
    public int level;
    public int type;
    public int eventType;

    public TrackingEvent(String instanceId, String code) {
        this.instanceId = instanceId;
        this.code = code;
    }

    /**
     * An event not tied to an SDK instance, reported under "default".
     */
    public static TrackingEvent create(String code) {
        return new TrackingEvent("default", code);
    }

    public void put(Object value, String key) {
        params.put(key, value);
    }

    public void add(Object value, String key) {
        params.put(key, value);
    }

    public void addParam(Object value, String key) {
        params.put(key, value);
    }

    public void setParams(Map map) {
        params.putAll(map);
    }

    public void addParams(Map map) {
        params.putAll(map);
    }

    public void send() {
        TrackEvent event = new TrackEvent(instanceId, code, params);
        event.level = level;
        event.logType = type != 0 ? type : eventType;
        event.send();
    }

    public void track() {
        send();
    }

    public void commit() {
        send();
    }
}
