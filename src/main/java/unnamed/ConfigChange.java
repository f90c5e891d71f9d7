/*
 * The state of one payment flow that SDK services are updated with: the merchant configuration,
 * the instance id and, once a component is created, the session and its appearance.
 */
package unnamed;

public final class ConfigChange {
    public final ServiceConfig configuration;
    public final String instanceId;
    public TypedWrapper appearance;
    public AMSPaymentSessionData sessionData;
    public String sessionString;
    public WebViewPresenter sessionResult;
    public Object sessionDetail;

    public ConfigChange(ServiceConfig configuration, String instanceId) {
        this.configuration = configuration;
        this.instanceId = instanceId;
    }
}
