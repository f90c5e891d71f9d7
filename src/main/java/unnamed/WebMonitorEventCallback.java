/*
 * Receives web-monitor events from JavaScript, looks up the page's monitor record by URL, and
 * folds each event into that record's presenter state. onEvent parses the JSON payload and calls
 * handleEvent, which maps the event type to a phase and stores the event as start, business, end,
 * extra-end or error data on the presenter. On PAGE_DESTROY or PAGE_TIMEOUT the stored state is
 * serialized into one JSON string, sent through EventTracker, and the page context is removed from
 * the pre-render pool's secondary store.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebMonitorEventCallback implements JsEventListener {
    /**
     * str is the tracking event name used for the final report, and obj carries the event's extra
     * parameters, which may be null or any type; only Map values are read. webViewPresenter and
     * eventPresenter both read record.presenter, so every read and write below touches the same
     * presenter.
     */
    public static void handleEvent(WebMonitorEvent webMonitorEvent, String str, Object obj) {
        String str2;
        int i;
        WebPageContext webMonitorRecord = webMonitorEvent.record;
        String originalUrl = webMonitorRecord.originalUrl;
        WebViewPresenter webViewPresenter = webMonitorRecord.presenter;
        WebEventType webEventType = webMonitorEvent.type;
        WebViewPresenter eventPresenter = webMonitorRecord.presenter;
        HashMap map = (HashMap) eventPresenter.owner;
        // Phase of the event: 1 invalid, 2 start, 3 processing, 4 end, 5 extra end, 6 error
        if (webEventType != null) {
            // The case numbers are values from a lookup table indexed by the type's ordinal, not
            // ordinals themselves; a type whose table value matches no case is treated as invalid.
            switch (EnumSwitchMaps.$SwitchMap$unnamed$WebEventType[webEventType.ordinal()]) {
                case 1:
                    i = 2;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    i = 3;
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                    i = 4;
                    break;
                case 16:
                    i = 5;
                    break;
                case 17:
                    i = 6;
                    break;
                default:
                    i = 1;
                    break;
            }
        } else {
            i = 1;
        }
        // Whatever the phase handling does, execution still reaches the destroy or timeout check
        // at the end.
        if (i == 1) {
            Logger.w("WebMonitorEventCallback", "event type is invalid, event name: " + webEventType);
        } else if (i == 5 && map.containsKey(WebEventType.PAGE_BIZ_LOADED)) {
            Logger.w("WebMonitorEventCallback", "pageBizLoaded event is already triggered, can't modify");
        } else {
            WebMonitorEvent webMonitorEvent2 = webMonitorEvent;
            if (i == 5) {
                // Extra-end events are kept in eventMap keyed by type, so a repeat of the same
                // type before that point replaces the earlier one; the phase switch below still
                // runs for them.
                map.put(webEventType, webMonitorEvent);
            }
            switch (EnumSwitchMaps.typeMap[ArrayUtils.ordinalOf(i)]) {
                case 1:
                    // Only the first event reaching this branch is kept; later ones are ignored,
                    // so the recorded start time never moves.
                    if (((WebMonitorEvent) eventPresenter.source) == null) {
                        eventPresenter.source = webMonitorEvent2;
                        break;
                    }
                    break;
                case 2:
                    ((HashMap) eventPresenter.webClient).put(webEventType, webMonitorEvent2);
                    break;
                case 3:
                    // The end event is also first-wins; only on that first arrival are the page
                    // start id and both URLs copied into extendInfo, with a null URL stored as an
                    // empty string.
                    if (((WebMonitorEvent) eventPresenter.webViewState) == null) {
                        eventPresenter.webViewState = webMonitorEvent2;
                        HashMap map2 = (HashMap) webViewPresenter.extendInfo;
                        map2.put(WebTrackKey.PAGE_START_ID, webMonitorRecord.pageStartId);
                        String strValueOf = originalUrl != null ? originalUrl.toString() : "";
                        map2.put(WebTrackKey.ORIGINAL_URL, strValueOf);
                        String str3 = webMonitorRecord.finalUrl;
                        String strValueOf2 = str3 != null ? str3.toString() : "";
                        map2.put(WebTrackKey.FINAL_URL, strValueOf2);
                        try {
                            // Load-error details are copied only for PAGE_LOAD_ERROR whose extra
                            // parameters are a Map holding a Map under pageLoadErrorInfo; other
                            // shapes are skipped without a log.
                            if (webEventType == WebEventType.PAGE_LOAD_ERROR && (obj instanceof Map)) {
                                Object obj2 = ((Map) obj).get("pageLoadErrorInfo");
                                if (obj2 instanceof Map) {
                                    ((HashMap) eventPresenter.clientId).putAll((Map) obj2);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Logger.w("WebMonitorEventCallback", "handleEndEvent error");
                            break;
                        }
                    }
                    break;
                case 4:
                    try {
                        // Each key of the JSONObject under error is stored as a string in
                        // runtimeErrorIds; a value that cannot be read is logged and skipped, and
                        // a repeated key overwrites the earlier entry.
                        if (webEventType == WebEventType.RUNTIME_ERROR && (obj instanceof Map)) {
                            Object objOpt = ((Map) obj).get("error");
                            if (objOpt instanceof JSONObject) {
                                JSONObject jSONObject = (JSONObject) objOpt;
                                Iterator<String> itKeys = jSONObject.keys();
                                while (itKeys.hasNext()) {
                                    String next = itKeys.next();
                                    try {
                                        objOpt = jSONObject.get(next);
                                    } catch (JSONException e) {
                                        Logger.w("WebMonitorEventCallback", "handleErrorEvent error");
                                        objOpt = null;
                                    }
                                    if (objOpt != null) {
                                        ((HashMap) eventPresenter.state).put(next, objOpt.toString());
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.w("WebMonitorEventCallback", "handleErrorEvent error");
                        break;
                    }
                    break;
                default:
                    // Reached for a phase the second table does not cover; the phase number is
                    // turned back into its name only for the log message.
                    switch (i) {
                        case 1:
                            str2 = "INVALID";
                            break;
                        case 2:
                            str2 = "START";
                            break;
                        case 3:
                            str2 = "PROCESSING";
                            break;
                        case 4:
                            str2 = "END";
                            break;
                        case 5:
                            str2 = "EXTRA_END";
                            break;
                        case 6:
                            str2 = "ERROR";
                            break;
                        default:
                            str2 = "null";
                            break;
                    }
                    Logger.w("WebMonitorEventCallback", "unexpected event type: ".concat(str2));
                    break;
            }
        }
        // Runs for every PAGE_DESTROY or PAGE_TIMEOUT event whatever happened above, and always
        // sends a tracking event; when the start or end event is missing, content is null.
        if (webEventType == WebEventType.PAGE_DESTROY || webEventType == WebEventType.PAGE_TIMEOUT) {
            ArrayMap arrayMap = new ArrayMap();
            HashMap runtimeErrorIds = (HashMap) webViewPresenter.state;
            HashMap pageLoadErrorInfo = (HashMap) webViewPresenter.clientId;
            String strValueOf3 = null;
            if (((WebMonitorEvent) webViewPresenter.source) == null) {
                System.err.println("WebPageOpenTrackData: startEvent is null!");
            } else if (((WebMonitorEvent) webViewPresenter.webViewState) == null) {
                System.err.println("WebPageOpenTrackData: endEvent is null!");
            } else {
                try {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                    // Nodes are gathered in the order start, business events, end, extra-end
                    // events; each type's nodeName maps to its timestamp, so a repeated nodeName
                    // keeps its first position but takes the later timestamp.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add((WebMonitorEvent) webViewPresenter.source);
                    arrayList.addAll(((HashMap) webViewPresenter.webClient).values());
                    arrayList.add((WebMonitorEvent) webViewPresenter.webViewState);
                    arrayList.addAll(((HashMap) webViewPresenter.owner).values());
                    for (Object item : arrayList) {
                        WebMonitorEvent webMonitorEvent3 = (WebMonitorEvent) item;
                        if (webMonitorEvent3 != null) {
                            linkedHashMap2.put(webMonitorEvent3.type.nodeName, String.valueOf(webMonitorEvent3.timestamp));
                        }
                    }
                    linkedHashMap.put("nodes", linkedHashMap2);
                    if (!pageLoadErrorInfo.isEmpty()) {
                        linkedHashMap.put("pageLoadErrorInfo", new HashMap(pageLoadErrorInfo));
                    }
                    if (!runtimeErrorIds.isEmpty()) {
                        linkedHashMap.put("runtimeErrorIds", new HashMap(runtimeErrorIds));
                    }
                    HashMap map3 = new HashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) webViewPresenter.extendInfo).entrySet()) {
                        // extendInfo keys are replaced by their keyName strings and merged at the
                        // top level of the summary beside nodes.
                        map3.put(((WebTrackKey) entry.getKey()).keyName, entry.getValue());
                    }
                    linkedHashMap.putAll(map3);
                    // Commas and carets in the JSON become %2C and %5E; a failure anywhere while
                    // building the summary is logged and leaves content null.
                    strValueOf3 = String.valueOf(CommonUtils.mapToJson(linkedHashMap).toString()).replace(",", "%2C").replace("^", "%5E");
                } catch (Exception e) {
                    Logger.w("WebPageOpenTrackData", "toFormattedString error: " + e.getMessage());
                    strValueOf3 = null;
                }
            }
            arrayMap.put("content", strValueOf3);
            // The tracking event is named by str from onEvent and sent at priority 2 with the
            // summary under content.
            TrackEvent trackEvent = new TrackEvent(str, "a3753.b101271.c388193.d578483", arrayMap);
            trackEvent.priority = 2;
            EventTracker.track(trackEvent);
            WebPreRenderPool webPreRenderPool = WebPreRenderPool.getInstance();
            // The page context is removed by original URL after the report; a failure here is
            // logged and does not undo the tracking call.
            try {
                ((ArrayMapCache) webPreRenderPool.secondaryStore).remove(originalUrl);
            } catch (Exception e) {
                Logger.e("WebPreRenders", "recycleWebPageContext", e);
            }
        }
    }

    @Override
    public final boolean onEvent(String str, String str2, JSONObject jSONObject) {
        try {
            String eventName = jSONObject.optString("event");
            String url = jSONObject.optString("url");
            long timestamp = jSONObject.optLong("timestamp");
            Object extraParams = jSONObject.opt("extraParams");
            WebPageContext webPageContext = WebPreRenderPool.getInstance().getWebPageContext(url);
            // Events for URLs with no page context in the pre-render pool are dropped without a
            // log.
            if (webPageContext != null) {
                handleEvent(new WebMonitorEvent(WebEventType.valueOf(eventName), timestamp, webPageContext), str, extraParams);
            }
            // Returns true in every case, errors included, so the caller always sees the event as
            // handled.
            return true;
        } catch (Exception e2) {
            Logger.e("WebMonitorEventCallback", "Web Monitor error", e2);
            return true;
        }
    }
}
