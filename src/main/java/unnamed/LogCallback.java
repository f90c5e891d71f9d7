/*
 * Receives the tracking events of one SDK instance and sends them through that instance's log
 * service, the way its logEvent does: time since the last init or update, printed locally, then,
 * while upload is on, with the service's custom properties to the performance or behavior log.
 */
package unnamed;

import java.util.HashMap;

public final class LogCallback {
    public final AnalyticsLogService service;

    public LogCallback(AnalyticsLogService service) {
        this.service = service;
    }

    public void onTrack(TrackEvent event) {
        if (service.fsStartTime > 0L) {
            event.add(System.currentTimeMillis() - service.fsStartTime, "fsDuration");
        }
        AnalyticsLogService.printLog(event);
        if (AnalyticsLogService.enableLog) {
            event.addAll(service.customProperties);
            HashMap<String, String> params = LogRegistry.toParams(event);
            if (event.logType == 2) {
                AnalyticsLogService.sendPerformanceLog2(event.code, params);
            } else {
                AnalyticsLogService.sendBehaviorLog2(event.code, params);
            }
        }
    }
}
