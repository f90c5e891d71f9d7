/*
 * Resource and web monitor helpers: colour state lists, casting a boundary object to an interface
 * through a proxy, and sending web monitor events. A web monitor event goes, as EVENT_WEB_MONITOR
 * with its type name, URL, time and extra parameters, to the event bus of every instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ColorResources {

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    /**
     * An object of type that passes every call to the invocation handler given as target.
     */
    public static Object castTo(Class type, Object target) {
        if (target == null) {
            return null;
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (InvocationHandler) target);
    }

    public static void trackEvent(WebEventType type, long time, String url, Map extraParams) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", type.name());
            event.put("url", url);
            event.put("timestamp", time);
            event.put("extraParams", extraParams);
        } catch (JSONException e) {
            WebUtils.logException("ColorResources.trackEvent", e);
            return;
        }
        ArrayList buses;
        synchronized (EventBus.instances) {
            buses = new ArrayList(EventBus.instances.values());
        }
        for (Object bus : buses) {
            ((EventBus) bus).post("EVENT_WEB_MONITOR", event);
        }
    }

    public static void trackPageEvent(WebEventType type, long time, String url, Map extraParams) {
        trackEvent(type, time, url, extraParams);
    }

    public static void recordEvent(WebEventType type, Long time, String pageUrl, Map extraParams) {
        trackEvent(type, time.longValue(), pageUrl, extraParams);
    }
}
