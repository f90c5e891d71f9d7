/*
 * One analytics event: the instance it belongs to, its code and parameters, sent through
 * EventTracker.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class TrackEvent {
    public final String instanceId;
    public final String code;
    public final HashMap<String, Object> params = new HashMap<>();
    /** 6 marks an error. */
    public int level;
    /** 2 sends the event as a performance log. */
    public int logType;
    public int priority;

    public TrackEvent(String instanceId, String code) {
        this.instanceId = instanceId;
        this.code = code;
    }

    public TrackEvent(String instanceId, String code, Map<String, ?> params) {
        this(instanceId, code);
        addAll(params);
    }

    /** An event of no particular instance, reported under "default". */
    public static TrackEvent create(String code) {
        return new TrackEvent("default", code);
    }

    /** Value first, then its key. */
    public TrackEvent add(Object value, String key) {
        params.put(key, value);
        return this;
    }

    // Callers name adding a parameter in several ways.
    public TrackEvent addParam(Object value, String key) {
        return add(value, key);
    }

    public TrackEvent addData(Object value, String key) {
        return add(value, key);
    }

    public TrackEvent put(Object value, String key) {
        return add(value, key);
    }

    public TrackEvent addAll(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public void send() {
        EventTracker.track(this);
    }

    // Callers name sending in several ways.
    public void track() {
        send();
    }

    public void report() {
        send();
    }

    @Override
    public String toString() {
        return "TrackEvent{instanceId='" + instanceId + "', code='" + code + "', level=" + level + ", params=" + params + "}";
    }
}
