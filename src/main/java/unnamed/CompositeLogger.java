/*
 * Sends every logging call to two sinks in a fixed order: first an optional trace sink, which gets
 * fields unpacked from the event, then an event sink, which gets the event itself. The trace sink
 * is skipped when it is null; the event sink is called unconditionally. Each trace-sink call casts
 * the event to SessionLogEvent, so any other LogEvent type fails before the event sink is reached.
 * Every method except recordTiming rejects a null event up front.
 */
package unnamed;

import java.util.Map;

public final class CompositeLogger implements EventLogger, TraceRecorder {
    public final TraceSink firstSink;
    public final EventSink secondSink;
    /**
     * The constructor gives these the same objects as firstSink and secondSink, so methods that
     * read the Ref pair reach exactly the same sinks as the others.
     */
    public final TraceSink firstSinkRef;
    public final EventSink secondSinkRef;

    public CompositeLogger(TraceSink firstSink, EventSink secondSink) {
        this.firstSink = firstSink;
        this.secondSink = secondSink;
        this.firstSinkRef = firstSink;
        this.secondSinkRef = secondSink;
    }

    @Override
    public final void logInfo(LogEvent event, String message, Map<String, String> metrics) {
        if (event == null) {
            // `throw null` raises a NullPointerException, so neither sink ever receives a null
            // event from this method.
            throw null;
        }
        TraceSink traceSink = this.firstSink;
        if (traceSink != null) {
            // The cast throws ClassCastException for a LogEvent that is not a SessionLogEvent, so
            // neither sink logs that call.
            traceSink.logInfo(((SessionLogEvent) event).name, message, metrics);
        }
        this.secondSink.logInfo(event, message, metrics);
    }

    @Override
    public final void endTrace(LogEvent event) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSink;
        if (traceSink != null) {
            traceSink.endTrace(((SessionLogEvent) event).name);
        }
        this.secondSink.endTrace(event);
    }

    @Override
    public final void recordTiming(LogEvent event) {
        TraceSink traceSink = this.firstSinkRef;
        if (traceSink != null) {
            SessionLogEvent sessionLogEvent = (SessionLogEvent) event;
            traceSink.recordTiming(sessionLogEvent.category, sessionLogEvent.tag, sessionLogEvent.name, sessionLogEvent.extras());
        }
        this.secondSinkRef.recordTiming(event);
    }

    @Override
    public final void logError(LogEvent event, String message, Throwable throwable, Map<String, String> metrics) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSink;
        if (traceSink != null) {
            traceSink.logError(((SessionLogEvent) event).name, message, throwable, metrics);
        }
        this.secondSink.logError(event, message, throwable, metrics);
    }

    @Override
    public final void logFlag(LogEvent event, String message, boolean flag) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSink;
        if (traceSink != null) {
            traceSink.logFlag(((SessionLogEvent) event).name, message, flag);
        }
        this.secondSink.logFlag(event, message, flag);
    }

    @Override
    public final void logException(LogEvent event, Throwable throwable) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSinkRef;
        if (traceSink != null) {
            SessionLogEvent sessionLogEvent = (SessionLogEvent) event;
            traceSink.logException(sessionLogEvent.category, sessionLogEvent.name, throwable, sessionLogEvent.extras());
        }
        this.secondSinkRef.logException(event, throwable);
    }

    @Override
    public final void logStart(LogEvent event) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSinkRef;
        if (traceSink != null) {
            SessionLogEvent sessionLogEvent = (SessionLogEvent) event;
            traceSink.logStart(sessionLogEvent.category, sessionLogEvent.name, sessionLogEvent.extras());
        }
        this.secondSinkRef.logStart(event);
    }

    @Override
    public final void clearTrace(LogEvent event) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSinkRef;
        if (traceSink != null) {
            traceSink.clearTrace(((SessionLogEvent) event).name);
        }
        this.secondSinkRef.clearTrace(event);
    }

    /**
     * The trace sink is asked first, by name. Only when ConfigLookup.areEqual says its answer is
     * not Boolean.TRUE (including null when there is no trace sink) does the event sink decide.
     * For example, if the trace sink answers FALSE and the event sink answers true, the result is
     * true.
     */
    @Override
    public final boolean isEnabled(LogEvent event, String message) {
        Boolean enabled;
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSink;
        if (traceSink != null) {
            enabled = traceSink.isEnabled(((SessionLogEvent) event).name);
        } else {
            enabled = null;
        }
        if (!ConfigLookup.areEqual(enabled, Boolean.TRUE)) {
            enabled = this.secondSink.isEnabled(event, message);
        }
        // A null answer from both paths counts as disabled.
        return enabled != null ? enabled.booleanValue() : false;
    }

    @Override
    public final void logEvent(LogEvent event, String message) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSink;
        if (traceSink != null) {
            traceSink.logEvent(((SessionLogEvent) event).name, message);
        }
        this.secondSink.logEvent(event, message);
    }

    @Override
    public final void logMessage(LogEvent event, String message) {
        if (event == null) {
            throw null;
        }
        TraceSink traceSink = this.firstSink;
        if (traceSink != null) {
            traceSink.logMessage(((SessionLogEvent) event).name, message);
        }
        this.secondSink.logMessage(event, message);
    }
}
