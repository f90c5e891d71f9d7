/*
 * Serves two unrelated jobs, chosen by type in the constructor. In mode 1 it is an HTTP
 * interceptor chain: proceed runs the interceptor at index and passes it a chain advanced by one,
 * so the calls nest until the list runs out and the request is sent. In mode 0 it holds a
 * LayoutRule, LatticeParams and a Callback array; pruneCandidates thins one candidate's columns
 * and toString prints all slots as a grid. The fields mean different things in each mode, so every
 * method casts them to what its mode stores.
 */
package unnamed;

import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

public final class InterceptorChain {
    /**
     * 0 for the layout mode, 1 for the interceptor mode; toString switches on it.
     */
    public final byte type;
    /**
     * The LayoutRule in mode 0 and the HttpRequest in mode 1; interceptors read their request
     * here, not from the proceed argument.
     */
    public final Object node;
    /**
     * Layout gravity in mode 0; in mode 1 the position of the next interceptor to run.
     */
    public final int index;
    public Object config;
    /**
     * A Callback array of index + 2 slots in mode 0; in mode 1 the interceptor list, which every
     * chain built by proceed shares.
     */
    public final Object interceptors;

    public InterceptorChain(LayoutRule layout, LatticeParams params) {
        this.type = 0;
        this.node = layout;
        this.config = params;
        this.index = layout.gravity;
        this.interceptors = new Callback[this.index + 2];
    }

    public InterceptorChain(HttpRequest request, int index, List<HttpInterceptor> interceptors, ClientConfig clientConfig) {
        this.type = 1;
        this.node = request;
        this.index = index;
        this.interceptors = interceptors;
        this.config = clientConfig;
    }

    /**
     * Ignores null; otherwise nulls out, in place, the columns of this ColumnState that break the
     * extent ordering, so callers see the result through the same array.
     */
    public void pruneCandidates(Callback candidate) {
        if (candidate == null) {
            return;
        }
        ColumnState state = (ColumnState) candidate;
        LayoutRule layout = (LayoutRule) this.node;
        LayoutRule[] columns = (LayoutRule[]) state.columns;
        for (LayoutRule col : columns) {
            if (col != null) {
                col.computeOffset();
            }
        }
        state.prepareColumns(columns, layout);
        LatticeParams params = (LatticeParams) state.params;
        // The scan range comes from the forward or reverse bounds, depending on the state's
        // direction, turned into positions by toIndex.
        Bound startBound = state.reverse ? params.reverseStart : params.forwardStart;
        Bound endBound = state.reverse ? params.reverseEnd : params.forwardEnd;
        int startIndex = state.toIndex((int) startBound.value);
        int endIndex = state.toIndex((int) endBound.value);
        // prevExtent starts at -1 so a first column of extent 0 is a step of 1; extentRunLength
        // keeps the longest run of equal extents ended by a step of 1.
        int prevExtent = -1;
        int extentRunLength = 1;
        int consecutiveCount = 0;
        for (int i = startIndex; i < endIndex; i++) {
            LayoutRule col = columns[i];
            if (col != null) {
                int curExtent = col.extent;
                int extentDelta = curExtent - prevExtent;
                if (extentDelta == 0) {
                    consecutiveCount++;
                } else if (extentDelta == 1) {
                    extentRunLength = Math.max(extentRunLength, consecutiveCount);
                    prevExtent = col.extent;
                    consecutiveCount = 1;
                } else if (extentDelta < 0 || curExtent >= layout.extent || extentDelta > i) {
                    columns[i] = null;
                    continue;
                } else {
                    // A jump of 2 or more needs a clear gap behind it. Example: at i = 5,
                    // prevExtent 2 and extent 4 give delta 2; with a longest run of 4 the window
                    // becomes 2 * (4 - 2) = 4, so columns 4 down to 1 must all be null for column
                    // 5 to stay.
                    int adjustedDelta = extentDelta;
                    if (extentRunLength > 2) {
                        adjustedDelta = extentDelta * (extentRunLength - 2);
                    }
                    // A window reaching position 0 drops the column at once; otherwise i - check
                    // stays above 0 and the look-back stays in the array.
                    boolean isTopRow = adjustedDelta >= i;
                    int check = 1;
                    while (check <= adjustedDelta && !isTopRow) {
                        LayoutRule above = columns[i - check];
                        isTopRow = above != null;
                        check++;
                    }
                    if (isTopRow) {
                        columns[i] = null;
                    } else {
                        prevExtent = col.extent;
                        consecutiveCount = 1;
                    }
                }
            }
        }
    }

    /**
     * Runs the remaining interceptors of the chain, then performs the request itself.
     */
    public NetworkResponse proceed(HttpRequest request) throws IOException {
        ClientConfig clientConfig = (ClientConfig) this.config;
        List<HttpInterceptor> interceptors = (List<HttpInterceptor>) this.interceptors;
        int index = this.index;
        if (index < interceptors.size()) {
            // next carries this chain's stored request, and both branches below pass that request
            // on.
            InterceptorChain next = new InterceptorChain((HttpRequest) this.node, index + 1, interceptors, clientConfig);
            HttpInterceptor interceptor = interceptors.get(index);
            NetworkResponse response;
            switch (interceptor.type) {
                case 0: {
                    // Reports start, result and failure of the RPC
                    long startTime = System.currentTimeMillis();
                    HttpRequest current = (HttpRequest) next.node;
                    String appId = current.appId;
                    String url = current.url;
                    // A failure while building or sending the start event is only logged and never
                    // stops the request.
                    try {
                        String operationType = RpcLogHelper.getOperationType(current);
                        HashMap extraParams = RpcLogHelper.getExtraParams(current);
                        HashMap startParams = new HashMap<>();
                        startParams.put("operationType", operationType);
                        startParams.put("url", url);
                        startParams.putAll(extraParams);
                        new TrackEvent(appId, "a3753.b101271.c388193.d512425", startParams).send();
                    } catch (Exception caughtException) {
                        Logger.error("RpcLogEvent", "reportRpcStart error: " + caughtException.getMessage());
                    }
                    try {
                        response = next.proceed(current);
                        long duration = System.currentTimeMillis() - startTime;
                        RpcMonitor.reportResult(current.appId, current, response, duration);
                    } catch (Exception caughtException) {
                        // On any failure an error event at level 6 and a result event with
                        // logType 2 go out, with code unknown_error and a trace id taken from
                        // the message; then the exception is rethrown unchanged.
                        long duration = System.currentTimeMillis() - startTime;
                        String failedAppId = current.appId;
                        String message = caughtException.getMessage();
                        String operationType = RpcLogHelper.getOperationType(current);
                        HashMap errorParams = MapUtils.mapOf("code", "unknown_error", "message", message);
                        errorParams.put("operationType", operationType);
                        errorParams.put("url", url);
                        errorParams.put("rpcDuration", "" + duration);
                        errorParams.put("rpcTraceId", RpcMonitor.extractTraceId(message));
                        TrackEvent errorEvent = new TrackEvent(failedAppId, "a3753.b101271.c388189.d512352", errorParams);
                        errorEvent.level = 6;
                        errorEvent.send();
                        HashMap resultParams = new HashMap<>();
                        resultParams.put("rpcId", operationType);
                        resultParams.put("rpcTime", "" + duration);
                        resultParams.put("rpcResultCode", "unknown_error");
                        resultParams.put("url", url);
                        resultParams.put("rpcResult", message);
                        resultParams.put("rpcTraceId", RpcMonitor.extractTraceId(message));
                        resultParams.put("rpcHttpProtocols", "HTTP/1.1");
                        TrackEvent resultEvent = new TrackEvent(failedAppId, "a3753.b101271.c388217.d513218", resultParams);
                        resultEvent.logType = 2;
                        EventReporter.report(resultEvent);
                        throw caughtException;
                    }
                    break;
                }
                default: {
                    // Adds the default headers that the request does not set itself
                    HttpRequest current = (HttpRequest) next.node;
                    // Names and values pair by position and the loop bound of 4 relies on that;
                    // headers the request already has are kept, only missing ones are added.
                    String[] headerNames = {"Content-Type", "Accept", "Connection", "requestTime"};
                    String[] headerValues = {"application/json;charset=UTF-8", "application/json", "Keep-Alive",
                            "" + System.currentTimeMillis()};
                    for (int i = 0; i < 4; i++) {
                        String headerName = headerNames[i];
                        if (!current.headers.containsKey(headerName)) {
                            String headerValue = headerValues[i];
                            current.headers.put(headerName, headerValue);
                        }
                    }
                    response = next.proceed(current);
                    break;
                }
            }
            // A null from a later step becomes a NullPointerException naming this interceptor.
            if (response == null) {
                throw new NullPointerException("application interceptor " + interceptor + " returned null");
            }
            return response;
        }

        Logger.info("ApplicationInterceptorChain", "getRealResponse start");
        Object tag = clientConfig.tag;
        // With the switch off or no transport in cookieJar, the request goes straight to
        // RequestHelper.executeRequest.
        if (!NetworkSwitch.isEnabled() || clientConfig.cookieJar == null) {
            return RequestHelper.executeRequest(request);
        }
        try {
            // send may throw ExpectException without declaring it
            if (false) {
                throw (ExpectException) null;
            }
            return ((RpcTransport) clientConfig.cookieJar).send(request);
        } catch (ExpectException caughtException) {
            // An ExpectException from the transport is logged and the request is sent once more
            // through RequestHelper.executeRequest.
            String appId = request.appId;
            WebUtils.logExceptionForApp(appId, "OKHttpService#ExpectException", caughtException);
            return RequestHelper.executeRequest(request);
        }
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 0: {
                Callback[] candidates = (Callback[]) this.interceptors;
                // The column count comes from slot 0, or from the last slot when slot 0 is empty;
                // each row prints an extent|position cell or blanks per slot.
                Callback fallback = candidates[0] != null ? candidates[0] : candidates[this.index + 1];
                Formatter formatter = new Formatter();
                LayoutRule[] colList = (LayoutRule[]) fallback.columns;
                for (int colIdx = 0; colIdx < colList.length; colIdx++) {
                    formatter.format("CW %3d:", Integer.valueOf(colIdx));
                    for (int candIdx = 0; candIdx < this.index + 2; candIdx++) {
                        Callback candidate = candidates[candIdx];
                        if (candidate == null) {
                            formatter.format("    |   ");
                        } else {
                            LayoutRule col = ((LayoutRule[]) candidate.columns)[colIdx];
                            if (col == null) {
                                formatter.format("    |   ");
                            } else {
                                formatter.format(" %3d|%3d", Integer.valueOf(col.extent),
                                        Integer.valueOf(col.position));
                            }
                        }
                    }
                    formatter.format("%n");
                }
                String result = formatter.toString();
                formatter.close();
                return result;
            }
            default: {
                return super.toString();
            }
        }
    }
}
