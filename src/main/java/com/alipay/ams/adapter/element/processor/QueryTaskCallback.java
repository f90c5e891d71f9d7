/*
 * Adapts a TaskCallback to a MultiCallbackMerger, tagging both results and exceptions with
 * "actionQueryTask", the key QueryResultCallback reads from the completed task map.
 */
package com.alipay.ams.adapter.element.processor;

import unnamed.QueryResult;
import unnamed.TaskCallback;
import unnamed.MultiCallbackMerger;

public final class QueryTaskCallback extends TaskCallback{
    public final MultiCallbackMerger listener;
    public final String taskName;

    public QueryTaskCallback(final MultiCallbackMerger callback) {
        this.listener = callback;
        this.taskName = "actionQueryTask";
    }

    @Override
    public final void callback(final Object object) {
        // The object must be a QueryResult; anything else throws ClassCastException.
        final QueryResult result = (QueryResult)object;
        this.listener.putResult(result, this.taskName);
    }

    @Override
    public final void onException(final Exception e) {
        this.listener.putError(e, this.taskName);
    }
}
