/*
 * Models a message passed between an SDK and an app, with a name, mode, instance id, level and a
 * nested EventContext holding the event string and its JSON data. Outgoing events come from the
 * four-argument constructor, which fixes them as SDK_TO_APP component events. Incoming events come
 * from parse, which reads a JSON string. toJSONObject turns either kind back into JSON. Each
 * AnalyticsLogService is fetched from the ServiceLocator for the event's instance id.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeEvent {
    public String name;
    public String mode;
    public EventContext context;
    public String instanceId;
    public EventLevel level;
    public AnalyticsLogService logService;

    /**
     * Leaves every field null so that parse can fill them.
     */
    public BridgeEvent() {
    }

    public BridgeEvent(String event, String data, String instanceId, EventLevel level) {
        this.name = "SDK_TO_APP";
        this.mode = "Component";
        this.instanceId = instanceId;
        this.level = level;
        EventContext me = new EventContext();
        me.available = true;
        me.logService = (AnalyticsLogService)ServiceLocator.getInstance(instanceId).getService(AnalyticsLogService.class, "LogService");
        me.event = event;
        try {
            // Empty or null data leaves context.data null, so getData then returns null rather
            // than an empty object; malformed JSON becomes an empty JSONObject instead of failing.
            if (!TextUtils.isEmpty(data)) {
                me.data = new JSONObject(data);
            }
        } catch (JSONException e) {
            me.data = new JSONObject();
        }
        this.context = me;
        this.logService = (AnalyticsLogService)ServiceLocator.getInstance(instanceId).getService(AnalyticsLogService.class, "LogService");
    }

    public final JSONObject getData() {
        EventContext me = this.context;
        // An empty JSONObject is created only when there is no context; a context without data
        // still yields null.
        return me != null ? (JSONObject) me.data : new JSONObject();
    }

    public final String getEvent() {
        EventContext me = this.context;
        return me != null ? (String) me.event : null;
    }

    public final JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("name", this.name);
            result.put("mode", this.mode);
            result.put("instanceId", this.instanceId);
            result.put("level", this.level);
            EventContext ctx = this.context;
            if (ctx != null) {
                JSONObject contextJson = ctx.toJSONObject();
                result.put("context", contextJson);
            }
        }
        catch (JSONException e) {
            String message = e.getMessage();
            this.logService.logError("a3753.b101271.c388188.d512342", "BridgeBus$BridgeEvent.toJSONObject", message);
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final String toString() {
        // instanceId and level are left out of this text.
        String s = new StringBuilder("BridgeEvent{name='").append(this.name).append("', mode='").append(this.mode).append("', context=").append(this.context).append("}").toString();
        return s;
    }

    public static BridgeEvent parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        BridgeEvent event = new BridgeEvent();
        // INFO is both the starting value and the fallback for any level other than debug or
        // error, including a missing level, which optString turns into info.
        EventLevel defaultLevel = event.level = EventLevel.INFO;
        // A missing name, mode or instanceId becomes an empty string through optString, not null.
        String str = json.optString("name");
        event.name = str;
        String optString = json.optString("mode");
        event.mode = optString;
        String optString2 = json.optString("instanceId");
        event.instanceId = optString2;
        String levelStr = json.optString("level", "info");
        if (levelStr.equals("debug")) {
            event.level = EventLevel.DEBUG;
        } else if (levelStr.equals("error")) {
            event.level = EventLevel.ERROR;
        } else {
            event.level = defaultLevel;
        }

        // Without a context object the event's context stays null, so getEvent returns null and
        // getData returns an empty object.
        JSONObject contextJson = json.optJSONObject("context");
        if (contextJson != null) {
            String ctxInstanceId = event.instanceId;
            EventContext ctx = new EventContext();
            ctx.available = true;
            ctx.logService = (AnalyticsLogService)ServiceLocator.getInstance(ctxInstanceId).getService(AnalyticsLogService.class, "LogService");
            // This overwrites the true set above; an absent available key gives false, and an
            // absent data object leaves data null.
            ctx.available = contextJson.optBoolean("available");
            ctx.event = contextJson.optString("event");
            ctx.data = contextJson.optJSONObject("data");
            event.context = ctx;
        }

        return event;
    }
}
