/*
 * The processor of a product scene: it keeps the host activity, the instance's services and the
 * payment context of the running flow, and passes the payment session query result to the page.
 */
package unnamed;

import android.content.Context;

import com.alipay.ams.adapter.element.processor.ElementProcessorUtil;

import org.json.JSONObject;

public final class PaymentHolder implements ProcessorPlaceholder {
    public Context hostContext;
    public ContainerService containerService;
    public EventCenter eventCenter;
    public PerformanceService performanceService;
    /**
     * The payment context of the flow started by createComponent.
     */
    public ConfigChange pending;

    /**
     * Builds the element parameters from the query result and sends them to the page as the
     * "queryResult" event.
     */
    public static void onQueryResult(PaymentHolder holder, QueryResult result) {
        try {
            JSONObject params = ElementProcessorUtil.buildResultParams(holder.hostContext, holder.pending, result);
            holder.eventCenter.emit("queryResult", params.toString());
        } catch (Exception e) {
            WebUtils.logExceptionForApp(holder.pending.instanceId, "PaymentElementProcessor#onQueryResult", e);
        }
    }
}
