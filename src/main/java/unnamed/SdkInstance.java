/*
 * Holds one SDK instance's context, collaborators and lifecycle state. changeState enforces the
 * allowed transitions and reports rejected ones to the callback as UI_STATE_ERROR instead of
 * throwing. destroy tears down the container and API bus services registered for this instanceId,
 * sends a tracking event with the reason, then moves to state 3.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;

public final class SdkInstance {
    public Context context;
    public ConfigChange sdkConfig;
    public InitOptions requestManager;
    public AnalyticsLogService flowController;
    public PopWindowInfo uiConfig;
    public ServiceConfig callback;
    public String instanceId;
    /**
     * As checked in changeState: 1 is the start state and can't be re-entered, 2 requires 1, 3 is
     * refused from 1 or 5, and 4 requires 3.
     */
    public int state = 1;
    public final HashMap cache = new HashMap();

    /**
     * The log argument is not used.
     */
    public SdkInstance(FailureLog log2) {
    }

    public final boolean changeState(int i) {
        try {
            // The checks and the assignment share the instance lock, so two threads can't both
            // pass a check against the same old state. Logging and error reporting run outside the
            // lock.
            synchronized (this) {
                if (i == 1) {
                    throw new IllegalStateException("The SDK instance cannot change to UNINT status");
                }
                // For example, asking for 2 while in state 3 throws and is reported.
                if (i == 2 && this.state != 1) {
                    throw new IllegalStateException("The SDK instance cannot change to INITING status");
                }
                if (i == 3) {
                    int i2 = this.state;
                    if (i2 == 5) {
                        throw new IllegalStateException("The SDK instance has destroyed");
                    }
                    if (i2 == 1) {
                        throw new IllegalStateException("The SDK instance hasn't inited");
                    }
                }
                if (i == 4 && this.state != 3) {
                    throw new IllegalStateException("You just call `create/mountComponent/confirmPayment` when it is still in previous payment flow");
                }
                this.state = i;
            }
            AppLog.i("AntomSDKCore_", "instance:" + this.instanceId + " | changeState: " + ArrayUtils.describeState(this.state));
            return true;
        } catch (IllegalStateException e) {
            // If callback is null, this throws a NullPointerException out of the catch block.
            this.callback.getClass();
            ErrorReporter.report(this.callback, new ErrorInfo("UI_STATE_ERROR", e.getMessage(), ""), this.instanceId);
            return false;
        }
    }

    public final void destroy(String str) {
        // Both services are looked up per instanceId and either may be absent, in which case its
        // cleanup is skipped.
        ContainerService containerState = (ContainerService) ServiceLocator.forInstance(this.instanceId).getService(ContainerService.class, "ContainerService");
        if (containerState != null) {
            containerState.hideLoading(str);
            ContainerTask preRenderTask2 = containerState.timeoutTask;
            if (preRenderTask2 != null) {
                EventDispatcher.cancel(preRenderTask2);
            }
            containerState.running = false;
            containerState.closeWebView();
            ((LinkedList) CacheHolder.getInstance().listeners).remove(containerState.bridgeListener);
        }
        ApiBusManager apiBusManager = (ApiBusManager) ServiceLocator.forInstance(this.instanceId).getService(ApiBusManager.class, "ApiBusManagerService");
        if (apiBusManager != null) {
            apiBusManager.release();
        }
        // The reason string is attached to the event with "reason" before sending.
        TrackingEvent trackingEvent = new TrackingEvent(this.instanceId, "a3753.b101271.c388193.d538543");
        trackingEvent.addParam(str, "reason");
        trackingEvent.send();
        // The result is ignored, so a refused transition, e.g. from state 1, is only reported.
        changeState(3);
    }
}
