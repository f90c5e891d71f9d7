/*
 * Collects what goes into the checkout page URL for one payment context: the query parameters,
 * the configuration, and the instance's log service for the events sent while building it.
 */
package unnamed;

import java.util.HashMap;

public final class CheckoutUrlBuilder {
    /**
     * Base of the checkout pages for scenes without their own base.
     */
    public static final String defaultBaseUrl = "https://checkout.example/checkout";

    public final ConfigChange paymentContext;
    public final Object configuration;
    public final HashMap params = new HashMap();
    public final AnalyticsLogService tracker;

    public CheckoutUrlBuilder(ConfigChange paymentContext) {
        this.paymentContext = paymentContext;
        this.configuration = paymentContext.configuration;
        this.tracker = (AnalyticsLogService) ServiceLocator.forInstance(paymentContext.instanceId)
                .getService(AnalyticsLogService.class, "LogService");
    }
}
