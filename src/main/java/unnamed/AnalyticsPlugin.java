/*
 * Turns a JSON request from a web page into one TrackEvent, sends it, and replies with SUCCESS or
 * INVALID_PARAM.
 */
package unnamed;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.util.Iterator;

import org.json.JSONObject;

public class AnalyticsPlugin extends JSPlugin {

    @JSPluginAction
    public void reportAnalytics(final JSPluginContext jsContext, String param) throws Exception {
        // A null or empty param is rejected before parsing; malformed JSON instead throws from the
        // JSONObject constructor and leaves without any reply.
        if (param == null || param.isEmpty()) {
            jsContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        JSONObject jsonObject = new JSONObject(param);
        // getString throws if eventName or eventAlias is missing, which also ends the call with no
        // response.
        String eventName = jsonObject.getString("eventName");
        String eventAlias = jsonObject.getString("eventAlias");
        TrackEvent event = TrackEvent.create(eventName);
        // addParam takes the value first and the key second; every member of the optional data
        // object is copied in the same order.
        event.addParam(eventAlias, "eventAlias");

        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                event.addParam(data.get(key), key);
            }
        }
        event.send();
        jsContext.sendTypedResponse(JSPluginContext.SUCCESS);
    }
}
