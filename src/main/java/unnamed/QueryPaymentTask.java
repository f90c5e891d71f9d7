/*
 * Runs a payment session query off the caller's thread and hands the result to its callback.
 */
package unnamed;

import android.content.Context;

import com.alipay.ams.adapter.element.processor.ElementProcessorUtil;

/**
 * Every field is set once in the constructor and passed on unchanged, so the task can be queued on
 * any executor and run later.
 */
public final class QueryPaymentTask implements Runnable {
    public final ConfigChange checkoutParams;
    public final AnalyticsLogService logService;
    public final Context context;
    public final TaskCallback callback;
    public final byte kind;

    public QueryPaymentTask(ConfigChange checkoutParams, AnalyticsLogService logService, Context context,
                            TaskCallback callback, byte kind) {
        this.checkoutParams = checkoutParams;
        this.logService = logService;
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // run returns nothing; the query's outcome reaches the caller only through callback, which
        // queryPaymentSession is handed together with the params, log service and context.
        ElementProcessorUtil.queryPaymentSession(checkoutParams, logService, context, callback);
    }
}
