/*
 * Performance marks of an SDK instance (service "PerformanceReportService"): mark records when a
 * named point was reached; report also sends all marks, as milliseconds since init, as a
 * performance log named after the point.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PerformanceService implements BridgeModule {
    public String instanceId;
    public long startTime;
    public final LinkedHashMap<String, Long> marks = new LinkedHashMap<>();

    @Override
    public synchronized void init(Context context, ConfigContext configContext, String instanceId, InitOptions initOptions) {
        this.instanceId = instanceId;
        this.startTime = System.currentTimeMillis();
        marks.clear();
    }

    @Override
    public void update(ConfigChange configChange) {
    }

    @Override
    public synchronized void destroy(String reason) {
        marks.clear();
    }

    @Override
    public String tag() {
        return "PerformanceReportService";
    }

    public synchronized void mark(String name) {
        marks.put(name, System.currentTimeMillis());
    }

    public synchronized void report(String name) {
        mark(name);
        TrackEvent event = new TrackEvent(instanceId, name);
        event.logType = 2;
        for (Map.Entry<String, Long> entry : marks.entrySet()) {
            event.add(entry.getValue() - startTime, entry.getKey());
        }
        event.send();
    }
}
