/*
 * Forwards the outcome of a task group to a PaymentHolder. On completion it passes either the
 * "actionQueryTask" result or an empty one to PaymentHolder.onQueryResult; on error it always
 * passes an empty result.
 */
package com.alipay.ams.adapter.element.processor;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.EventDispatcher;
import unnamed.PaymentHolder;
import unnamed.DeferredActionTask;
import unnamed.QueryResult;
import unnamed.MergeCallback;
import unnamed.WebUtils;

public final class QueryResultCallback implements MergeCallback {
    public final PaymentHolder processor;
    public final boolean useActionQuery;

    public QueryResultCallback(final PaymentHolder processor, final boolean useActionQuery) {
        this.processor = processor;
        this.useActionQuery = useActionQuery;
    }

    @Override
    public final void onAllComplete(final HashMap taskResults) {
        if (taskResults != null) {
            QueryResult result = new QueryResult(new JSONObject());
            // When the action query is used, the default empty result is replaced by the map
            // entry, which is null if that task stored nothing.
            if (useActionQuery) {
                result = (QueryResult) taskResults.get("actionQueryTask");
            }
            PaymentHolder.onQueryResult(this.processor, result);

            if (useActionQuery) {
                final PaymentHolder processor = this.processor;
                if (result != null) {
                    try {
                        // optString gives "" for a missing errorCode, so only that exact failure
                        // code dispatches the follow-up DeferredActionTask. Errors here are logged, not
                        // thrown.
                        final boolean equals = result.data.optString("errorCode").equals("INQUIRY_PAYMENT_SESSION_FAILED");
                        if (equals) {
                            EventDispatcher.dispatch(new DeferredActionTask(processor, (byte) 10));
                        }
                    } catch (Exception e) {
                        WebUtils.logException("PaymentElementProcessor", e);
                    }
                }
            }
        }
    }

    @Override
    public final void onTasksHasError(final Throwable t) {
        PaymentHolder.onQueryResult(this.processor, new QueryResult(new JSONObject()));
    }
}
