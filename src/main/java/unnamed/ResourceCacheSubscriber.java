/*
 * A bus subscriber that plays one of three roles, fixed by the constructor used and recorded in
 * type, with delegate holding the matching backing object. Type 0 parses each message into a
 * BridgeEvent and passes it to an EventHandler. Type 1 answers getOption from a map of service
 * options. Type 2 reads, writes and removes string content in a ManifestResourceCache kept under
 * the app cache directory. onMessage casts delegate according to type, so type and delegate must
 * always agree.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceCache;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceCacheSubscriber extends PluginSubscriber {
    // 0: event handler adapter, 1: option lookup, 2: string resource cache
    public final byte type;
    public final AnalyticsLogService logService;
    /**
     * Its runtime type depends on type: an EventHandler, the options object, or a
     * ManifestResourceCache that is null if the cache constructor threw.
     */
    public final Object delegate;

    public ResourceCacheSubscriber(Context context, String instanceId) {
        super();
        this.type = 2;
        this.logService = (AnalyticsLogService)ServiceLocator.getInstance(instanceId).getService(AnalyticsLogService.class, "LogService");
        String cacheDiskPath = null;
        // TextUtils.isEmpty(null) is true, so this block always runs and the path is always the
        // AMSCommonResourceCache folder inside the app cache directory.
        if(TextUtils.isEmpty(null)) {
            File file = new File(context.getCacheDir(), "AMSCommonResourceCache");
            String path = file.getAbsolutePath();
            // A failure to create the folder is only logged; construction goes on with the path
            // anyway.
            if(!file.exists() && !file.mkdirs()) {
                this.logService.logError("a3753.b101271.c388188.d512345"
                        , "ResourceCacheSubscriberTag", " cacheDiskPath not exist " + path);
            }
            cacheDiskPath = path;
        }

        ManifestResourceCache resCache = null;
        try {
            resCache = new ManifestResourceCache(context, null, null, cacheDiskPath);
        }
        catch(Exception e) {
            this.logService.logError("a3753.b101271.c388188.d512345"
                    , "ResourceCacheSubscriberTag", e.getMessage());
        }
        this.delegate = resCache;
    }

    public ResourceCacheSubscriber(ServiceConfig serviceConfig, String instanceId) {
        super();
        this.type = 1;
        // The same options object is referenced, so later changes to it are seen by getOption
        // lookups.
        this.delegate = serviceConfig.options;
        this.logService = (AnalyticsLogService)ServiceLocator.getInstance(instanceId).getService(AnalyticsLogService.class, "LogService");
    }

    public ResourceCacheSubscriber(String instanceId, EventHandler delegate) {
        super();
        this.type = 0;
        this.delegate = delegate;
        this.logService = (AnalyticsLogService)ServiceLocator.getInstance(instanceId).getService(AnalyticsLogService.class, "LogService");
    }

    @Override
    public final String[] actionNames() {
        // Type 0 registers the one action named by its handler, type 1 only getOption, and any
        // other type the three string cache actions.
        switch(this.type) {
            case 0: {
                return new String[]{((EventHandler)this.delegate).getEventName()};
            }
            case 1: {
                return new String[]{"getOption"};
            }
            default: {
                return new String[]{"getStringResourceCache", "saveStringResourceCache", "removeStringResourceCache"};
            }
        }
    }

    @Override
    public boolean isOverride() {
        // Only the resource cache role reports true unconditionally; the other roles defer to
        // PluginSubscriber.
        return this.type != 2 ? super.isOverride() : true;
    }

    @Override
    public final BusMessage onMessage(BusContext context, BusMessage msg) {
        // msg2 is the reply sent through context.onCallBack and also returned; it stays null for
        // the handler role, for removal, and when a save is skipped.
        BusMessage msg2 = null;
        String optJSONData2 = null;
        switch(this.type) {
            case 0: {
                // Parse failures and handler exceptions are logged and swallowed, and no reply is
                // sent.
                try {
                    ((EventHandler)this.delegate).handleEvent(BridgeEvent.parse(msg.data));
                }
                catch(Exception e) {
                    this.logService.logError("a3753.b101271.c388188.d512342", "EventHandlerBusAdapter", e.getMessage());
                }

                break;
            }
            case 1: {
                HashMap map = (HashMap)this.delegate;
                // The body is parsed once and cached on the message; if parsing fails, jsonData
                // stays null and no reply is sent.
                if(msg.jsonData == null) {
                    try {
                        msg.jsonData = new JSONObject(msg.data);
                    }
                    catch(JSONException e) {
                        WebUtils.logException("BusMessage#parseJSONData", e);
                    }
                }

                if(msg.jsonData != null) {
                    JSONObject params = msg.getJsonData();
                    String optJSONData = null;
                    try {
                        // getString throws when key is missing, which skips reading fallBack, so
                        // the reply then carries null.
                        optJSONData2 = params.getString("key");
                        optJSONData = params.optString("fallBack");
                    }
                    catch(JSONException e) {
                        this.logService.logError("a3753.b101271.c388188.d512342", "OptionSubscriber", e.getMessage());
                    }

                    // A found option replaces the fallback: with key theme, map {theme=dark} and
                    // fallBack light, the reply is dark. An unknown key, an empty key or an empty
                    // map replies with fallBack.
                    if(!TextUtils.isEmpty(((CharSequence)optJSONData2)) && map != null && !map.isEmpty()) {
                        Object jsonDataPart = map.get(optJSONData2);
                        if(jsonDataPart != null) {
                            optJSONData = jsonDataPart.toString();
                        }
                    }

                    msg2 = new BusMessage("getOption", optJSONData);
                    context.onCallBack(msg2);
                }

                break;
            }
            default: {
                ManifestResourceCache resCache = (ManifestResourceCache)this.delegate;
                String s = msg.actionName;
                // An action outside the three listed does nothing and returns null.
                switch (s) {
                    case ("getStringResourceCache"): {
                        JSONObject params = msg.getJsonData();
                        String optJSONData3 = params.optString("url");
                        WebResourceResponse resource = resCache.getResource(optJSONData3);
                        String onCallBack = "";
                        if(resource != null) {
                            InputStream stream = resource.getData();
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            try {
                                // Lines are rejoined with a newline after each one, so the text
                                // always ends in a newline and line terminators are normalized;
                                // the reader closes the stream.
                                try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                                    while(true) {
                                        line = reader.readLine();
                                        if (line == null) {
                                            break;
                                        }

                                        sb.append(line);
                                        sb.append('\n');
                                    }
                                }

                                onCallBack = sb.toString();
                            }
                            catch(IOException e) {
                                this.logService.logError("event_important_error", "ResourceCacheSubscriberTag", e.getMessage());
                            }
                        }

                        // The reply always echoes url and adds content only when it is non-empty,
                        // so a miss looks the same as an empty or unreadable resource.
                        JSONObject resp = new JSONObject();
                        try {
                            ((JSONObject)resp).put("url", optJSONData3);
                            if(!TextUtils.isEmpty(onCallBack)) {
                                resp.put("content", onCallBack);
                            }
                        }
                        catch(JSONException e) {
                            this.logService.logError("event_important_error", "ResourceCacheSubscriberTag", e.getMessage());
                        }

                        msg2 = new BusMessage(s, resp.toString());
                        context.onCallBack(msg2);

                        break;
                    }
                    case ("saveStringResourceCache"): {
                        JSONObject params = msg.getJsonData();
                        String optData = params.optString("url");
                        String content = params.optString("content");
                        String cacheControl = params.optString("cacheControl");
                        JSONObject headers = params.optJSONObject("headers");
                        Map finalHeaders = new HashMap();
                        if(headers != null) {
                            finalHeaders = Errors.jsonToMap(headers);
                        }

                        // The MIME type and encoding come from the headers; if either is empty,
                        // nothing is saved and no reply is sent.
                        String[] typeAndEncoding = FileUtil.getMineAndEncoding(finalHeaders);
                        String type = typeAndEncoding[0];
                        String encoding = typeAndEncoding[1];
                        if(!TextUtils.isEmpty(((CharSequence)type)) && !TextUtils.isEmpty(((CharSequence)encoding))) {
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(content.getBytes());
                            WebResourceResponse resp2 = new WebResourceResponse(type, encoding, ((InputStream)byteArrayInputStream));
                            // This sets the Cache-Control entry, replacing any value under that
                            // exact key from headers.
                            if(!TextUtils.isEmpty(cacheControl)) {
                                ((Map)finalHeaders).put("Cache-Control", cacheControl);
                            }

                            resp2.setResponseHeaders(((Map)finalHeaders));
                            // Entries are stored as a 200 OK response with these headers, and the
                            // caller gets an empty reply once saveResource returns.
                            resp2.setStatusCodeAndReasonPhrase(200, "OK");
                            resCache.saveResource(optData, resp2);
                            context.onCallBack(new BusMessage(s, ""));
                        }
                        break;
                    }
                    case ("removeStringResourceCache"): {
                        // Removal sends no reply and returns null.
                        resCache.removeResource(msg.getJsonData().optString("url"));
                    }
                }
            }
        }

        return msg2;
    }
}
