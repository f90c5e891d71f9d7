/*
 * Implements MergeCallback for a query task group. On completion with a non-null map it takes the
 * QueryResult stored under "actionQueryTask", the name QueryTaskCallback reports under; a null map
 * does nothing.
 */
package com.alipay.ams.adapter.element.processor;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.QueryResult;
import unnamed.MergeCallback;
import unnamed.PaymentHolder;

public final class UnfinishedQueryCallback implements MergeCallback {
    public PaymentHolder listener;

    public UnfinishedQueryCallback(PaymentHolder callback) {
    }

    @Override
    public final void onAllComplete(HashMap taskResultMap) {
        if (taskResultMap != null) {
            QueryResult result = (QueryResult)taskResultMap.get("actionQueryTask");
            throw null;
        }
    }

    @Override
    public final void onTasksHasError(Throwable t) {
        new JSONObject();
        throw null;
    }
}
