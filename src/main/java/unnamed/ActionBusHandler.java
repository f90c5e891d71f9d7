/*
 * Answers bus actions in two modes chosen by type. Type 0 maps showLoading and dismissLoading onto
 * a ContainerService. Type 1 turns a reportAnalytics message into a tracked event for the
 * component whose name is the target. onMessage always returns null, so neither mode sends a reply
 * message.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionBusHandler extends PluginSubscriber {
  public final byte type;
  /**
   * A ContainerService for type 0, the component name string otherwise.
   */
  public final Object target;

  public ActionBusHandler(Object service, byte type) {
    super();
    this.type = type;
    this.target = service;
  }

  @Override
  public final String[] actionNames() {
    switch (this.type) {
      case 0:
        return new String[]{"showLoading", "dismissLoading"};
      default:
        return new String[]{"reportAnalytics"};
    }
  }

  @Override
  public boolean isOverride() {
    switch (this.type) {
      case 1:
        return true;
      default:
        return super.isOverride();
    }
  }

  @Override
  public final BusMessage onMessage(BusContext context, BusMessage message) {
    Object service = this.target;

    switch (this.type) {
      case 0:
        ContainerService containerService = (ContainerService) service;
        String actionName = message.actionName;
        // getClass() throws NullPointerException on a missing action name before the string
        // switch, which would also throw on null.
        actionName.getClass();
        switch (actionName) {
          case "dismissLoading":
            containerService.hideLoading(message.data);
            break;
          case "showLoading":
            containerService.showLoading(context.getContext());
            break;
        }

        break;
      default:
        String componentName = (String) service;
        // The log service is used only to report parse failures below.
        AnalyticsLogService logService = (AnalyticsLogService) ServiceLocator.get(componentName).getService(AnalyticsLogService.class, "LogService");
        JSONObject messageData;
        // The payload is parsed once and cached on the message; a parse failure is logged and the
        // message is dropped.
        if (message.jsonData == null) {
          try {
            message.jsonData = new JSONObject(message.data);
          } catch (JSONException ignored) {
            WebUtils.logException("BusMessage#parseJSONData", ignored);
          }
        }

        if (message.jsonData != null) {
          messageData = message.getJsonData();
          JSONObject params = messageData.optJSONObject("parameters");
          String level = messageData.optString("logLevel");
          String eventType = messageData.optString("eventName");
          // Without an eventName nothing is sent; logLevel is optional, and an unparseable level
          // is logged while the event still goes out without a level.
          if (!TextUtils.isEmpty(eventType)) {
            TrackEvent trackEventBuilder = new TrackEvent(componentName, eventType);
            if (!TextUtils.isEmpty(level)) {
              try {
                trackEventBuilder.level = LogLevelParser.parse(level);
              } catch (Exception ex) {
                logService.logError("event_important_error", "MonitorSubscriber", ex.getMessage());
              }
            }

            if (params != null) {
              Iterator iterator = params.keys();

              while(iterator.hasNext()) {
                String key = (String)iterator.next();
                Object value = null;

                try {
                  // A key whose value cannot be read is still added, with a null value.
                  value = params.get(key);
                } catch (JSONException ignored) {
                  logService.logError("event_important_error", "MonitorPlugin", ignored.getMessage());
                }

                trackEventBuilder.put(value, key);
              }
            }

            trackEventBuilder.send();
          }
        }
    }

    return null;
  }
}
