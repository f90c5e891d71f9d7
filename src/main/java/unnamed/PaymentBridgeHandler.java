/*
 * Handles the page's "getMerchantConfiguration" event: the merchant's options are put into the
 * event data under merchantConfiguration, which goes back to the page with the event.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public final class PaymentBridgeHandler extends EventHandler {
    public final Activity activity;
    public final ServiceConfig configuration;
    public final String instanceId;

    public PaymentBridgeHandler(Activity activity, ServiceConfig configuration, String instanceId) {
        this.activity = activity;
        this.configuration = configuration;
        this.instanceId = instanceId;
    }

    @Override
    public String getEventName() {
        return "getMerchantConfiguration";
    }

    @Override
    public boolean handleEvent(BridgeEvent event) {
        JSONObject data = event.getData();
        if (data == null) {
            return false;
        }
        try {
            data.put("merchantConfiguration", new JSONObject(configuration.options));
            return true;
        } catch (Exception e) {
            WebUtils.logExceptionForApp(instanceId, "getMerchantConfiguration", e);
            return false;
        }
    }
}
