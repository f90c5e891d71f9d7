/*
 * Turns the outcome of a finished task into a MethodInvocationRecord and posts it, with batching
 * values, to the connection manager's handler. onComplete first checks that the manager tracks
 * invocations. It then takes batching values from the global TelemetryConfigManager flags or from
 * defaults and narrows them with the per-client config from getTelemetryConfig. Finally it derives
 * status and error codes from the task, adding timing only when enabled.
 */
package unnamed;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

public final class ConnectionRetryReporter implements CompletionListener {
    public final ApiConnectionManager apiManager;
    public final short requestCode;
    public final CompositeKey clientKey;
    public final long timeoutMillis;

    public ConnectionRetryReporter(ApiConnectionManager apiManager, int requestCode, CompositeKey clientKey,
                                   long timeoutMillis) {
        this.apiManager = apiManager;
        // Narrowed to short, so codes outside -32768..32767 wrap: 70000 becomes 4464, and that
        // wrapped value is what gets compared and recorded.
        this.requestCode = (short) requestCode;
        this.clientKey = clientKey;
        this.timeoutMillis = timeoutMillis;
    }

    @Nullable
    public static TelemetryConfig getTelemetryConfig(@NonNull ApiClientState clientConfig,
                                                 int requestCode) {
        // Returns the client's config only when it is enabled, lists the code in
        // allowedRequestCodes (a null list allows every code), and invocationCount is still below
        // maxInvocations. For example, allowed [3, 7] with code 5 gives null, as does a count of
        // 10 against a maximum of 10.
        TelemetryConfig telemetryConfig = clientConfig.client.connectionInfo != null ? clientConfig.client.connectionInfo.content : null;
        if (telemetryConfig != null && telemetryConfig.enabled) {
            final int[] allowedRequestCodes = telemetryConfig.allowedRequestCodes;
            if (allowedRequestCodes != null) {
                boolean allowedCode = false;
                for (final int allowed : allowedRequestCodes) {
                    if (allowed == requestCode) {
                        allowedCode = true;
                        break;
                    }
                }

                if (!allowedCode) {
                    return null;
                }
            }
            return clientConfig.invocationCount < telemetryConfig.maxInvocations ? telemetryConfig : null;
        }

        return null;
    }

    @Override
    public final void onComplete(@NonNull PendingTask connectionResult) {
        final long timeoutMillis = this.timeoutMillis;
        final ApiConnectionManager apiManager = this.apiManager;
        if (!apiManager.shouldTrackInvocations()) {
            return;
        }

        // Timing starts on only for a positive timeout; the global flags can turn it off, and a
        // per-client config replaces the result outright.
        boolean isConnectionErrorEnabled = timeoutMillis > 0L;
        final ParcelableFlags flags = (ParcelableFlags) TelemetryConfigManager.getInstance().config;
        int connectionErrorPolicy;
        int connectRetryBase;
        int connectRetryGap;
        if (flags != null) {
            // Flags that are present but not visible suppress the report entirely.
            if (!flags.visible) {
                return;
            }
            isConnectionErrorEnabled &= flags.enabled;
            connectionErrorPolicy = flags.batchPeriodMillis;
            connectRetryBase = flags.maxBatchSize;
            connectRetryGap = flags.version;
            final ApiClientState clientConfig = (ApiClientState) apiManager.clientStates.get(this.clientKey);
            if (clientConfig != null) {
                final BaseClient client = clientConfig.client;
                if (client.hasConnectionInfo() && client instanceof BaseClient) {
                    final TelemetryConfig telemetryConfig = getTelemetryConfig(clientConfig, this.requestCode);
                    // A client with connection info but no usable config (disabled, code not
                    // allowed, or budget used up) drops the report; otherwise its maxInvocations
                    // replaces the batch size taken from the flags.
                    if (telemetryConfig == null) {
                        return;
                    }

                    isConnectionErrorEnabled = telemetryConfig.timingEnabled && timeoutMillis > 0L;
                    connectRetryBase = telemetryConfig.maxInvocations;
                }
            }
        } else {
            // Without global flags, these fixed defaults apply and no per-client config is
            // consulted.
            connectionErrorPolicy = 5000;
            connectRetryBase = 100;
            connectRetryGap = 0;
        }

        int statusCode;
        int apiErrorCode;

        if (connectionResult.isSuccessful()) {
            statusCode = 0;
            apiErrorCode = 0;
        } else {
            Exception exception;
            // The exception field is read while holding the task's lock.
            synchronized (connectionResult.lock) {
                exception = (Exception) connectionResult.exception;
            }
            // Failures default to an error code of -1, and only a StatusException carrying a
            // resolution replaces it; any other exception is reported with status 101.
            apiErrorCode = -1;
            if (exception instanceof StatusException) {
                final Status status = ((StatusException) exception).status;
                statusCode = status.b;
                ConnectionResultInfo resolution = status.e;
                if (resolution != null) {
                    apiErrorCode = resolution.errorCode;
                }
            } else {
                statusCode = 101;
            }
        }

        long currentTimeMillis = 0L;
        long cancelTime = 0L;

        // With timing off, both times stay 0; otherwise the record gets timeoutMillis and the
        // current wall-clock time.
        if (isConnectionErrorEnabled) {
            cancelTime = timeoutMillis;
            currentTimeMillis = System.currentTimeMillis();
        }
        final MethodInvocationRecord invocation = new MethodInvocationRecord(requestCode, statusCode, apiErrorCode, cancelTime, currentTimeMillis);
        final Handler handler = apiManager.handler;
        // Posting to the manager's handler moves the batching work onto that handler's thread
        // instead of the completion callback's thread.
        handler.sendMessage(handler.obtainMessage(18, new InvocationBatchMessage(invocation, connectRetryGap, connectionErrorPolicy, connectRetryBase)));
    }
}
