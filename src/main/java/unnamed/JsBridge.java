/*
 * Routes calls between a WebView page and native JSPlugin objects, and sends native-initiated
 * calls back to the page. getInstance keeps one bridge per instanceId. registerPlugin indexes each
 * plugin's JSPluginAction methods by method name, and invokeJsApi looks a message's apiName up in
 * that index, invokes the method reflectively and reports the outcome through EventTracker.
 * Replies and calls to the page both pass through sendMessageToWeb, which wraps the message JSON
 * in an AlipayJSBridge._invokeJS call and posts it to EventDispatcher. triggerToWeb stores a reply
 * handler per WebView and callbackId, and handleCallback removes that entry when the page answers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.welnevik.app.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 负责接收JsBridge的标准消息, 并处理好消息
 * 调用标准Jsapi
 */
public final class JsBridge {
    /**
     * Maps an instanceId to its bridge; getInstance adds entries and nothing here removes them.
     */
    public static final HashMap instances;
    /**
     * Raw resource id to script text, shared by both inject methods and all instances; an empty
     * read is stored but still counts as a miss, so it is re-read on the next call.
     */
    public static final HashMap rawResourceCache;
    public static final Object lock;
    /**
     * Annotated method name to the plugin owning it; a later plugin with an action of the same
     * name replaces the earlier entry.
     */
    public ConcurrentHashMap plugins;
    /**
     * Same keys as plugins, mapping to the Method to call; invokeJsApi needs both entries.
     */
    public ConcurrentHashMap pluginMethods;
    public String instanceId;
    /**
     * Key is webView.hashCode() as a string; the value is a plain HashMap of callbackId to
     * BusCallbackHolder, filled by triggerToWeb and emptied by handleCallback.
     */
    public ConcurrentHashMap callbacks;

    static {
        instances = new HashMap();
        rawResourceCache = new HashMap();
        lock = new Object();
    }

    /**
     * Turns the JSON argument string into the plugin's typed params object: a nested class named
     * after the simple name without its suffix, e.g. FooJSPluginImpl gives "$FooParams" appended
     * to the name from deriveClassName. A missing class throws ClassNotFoundException, which
     * invokeJsApi reports as error 1012; it is only called for names containing the suffix, so the
     * substring length is never negative.
     */
    public static Object createParams(JSPlugin jsPlugin, String apiData) throws ClassNotFoundException {
        String str = jsPlugin.getClass().getName();
        String simpleName = jsPlugin.getClass().getSimpleName();
        String substring = EnumOrdinalUtil.trimEnd(4, 0, str);
        // strip the trailing "JSPluginImpl" (12 characters) from the simple name
        String simpleName2 = jsPlugin.getClass().getSimpleName().substring(0, simpleName.length() - 12);
        return JSON.parseObject(apiData, Class.forName(substring + "$" + simpleName2 + "Params"));
    }

    /**
     * Does nothing when context or webView is null; runs the script through evaluateJavascript
     * without a result callback.
     */
    public static void injectPerformanceScript(Context context, WebView webView) {
        Integer IxResourceId = R.raw.antom_h5_performance;
        if (context != null && webView != null) {
            HashMap<Integer,String> cacheM = rawResourceCache;
            String performanceContent = "";
            if (TextUtils.isEmpty(cacheM.get(IxResourceId))) {
                performanceContent = RawResourceReader.read(R.raw.antom_h5_performance, context.getResources());
                cacheM.put(IxResourceId, performanceContent);
            } else {
                performanceContent = cacheM.get(IxResourceId);
            }

            if (!TextUtils.isEmpty(performanceContent)) {
                // Adds the scheme only when the resource text lacks it.
                if (!performanceContent.startsWith("javascript:")) {
                    performanceContent = "javascript:" + performanceContent;
                }

                webView.evaluateJavascript(performanceContent, null);
            } else {
                ErrorReporter.report("Read raw resource fail!");
            }
        }

    }

    /**
     * Same caching as injectPerformanceScript, but always prepends the scheme and runs the script
     * through loadUrl.
     */
    public static void injectBridgeScript(Context context, WebView webView) {
        Integer resourceId = R.raw.antom_h5_bridge;
        if (context != null  && webView != null) {
            String bridgeContent = "";
            HashMap<Integer,String> cacheM = rawResourceCache;
            if (TextUtils.isEmpty(cacheM.get(resourceId))) {
                bridgeContent = RawResourceReader.read(R.raw.antom_h5_bridge, context.getResources());
                cacheM.put(resourceId, bridgeContent);
            } else {
                bridgeContent = cacheM.get(resourceId);
            }

            if (!TextUtils.isEmpty(bridgeContent)) {
                String url = "javascript:" + bridgeContent;
                webView.loadUrl(url);
            } else {
                ErrorReporter.report("Read raw resource fail!");
            }
        }

    }

    /**
     * Synchronized so that concurrent callers with one id share one bridge; the maps are set
     * before the put, so a bridge in the map is fully built.
     */
    public static synchronized JsBridge getInstance(String instanceId) {
        JsBridge jsBridge = (JsBridge)instances.get(instanceId);
        if (jsBridge == null) {
            jsBridge = new JsBridge();
            jsBridge.plugins = new ConcurrentHashMap();
            jsBridge.pluginMethods = new ConcurrentHashMap();
            jsBridge.callbacks = new ConcurrentHashMap();
            jsBridge.instanceId = instanceId;
            instances.put(instanceId, jsBridge);
        }

        return jsBridge;
    }

    /**
     * Error codes raised in this class: 1008 no plugin, 1010 send failure, 1012 invoke exception,
     * 1019 bad callback data.
     */
    public final void reportFailure(int errorCode, String url, String jsApi, String errorMessage) {
        HashMap params = ArrayUtils.mapOf("url", url, "jsApi", jsApi);
        params.put("status", "F");
        params.put("extSdkError", "" + errorCode);
        params.put("errorMessage", errorMessage);
        EventTracker.track(new TrackEvent(this.instanceId, "a3753.b101271.c388189.d512362", params));
    }

    /**
     * An empty apiName is ignored and gets no callback; every other outcome reaches the page
     * either through the plugin or through sendCallback with success "false".
     */
    public final void invokeJsApi(BridgeMessage message, WebView webView, JsApiCallback callback) {
        String instanceId = this.instanceId;
        if (!TextUtils.isEmpty(message.apiName)) {
            String oUrl = "";
            if(webView != null) {
                oUrl = webView.getUrl();
            }
            JSPlugin uJSPlugin = (JSPlugin)plugins.get(message.apiName);
            Method methodJs = (Method)pluginMethods.get(message.apiName);
            HashMap<String, String> oHashMap = new HashMap<String, String>();
            String stringT = "";
            // Both entries are needed; the page gets success false plus a message, and error 1008
            // is tracked.
            if (uJSPlugin==null || methodJs==null) {
                oHashMap.put("success","false");
                stringT = "No JSPlugin found for: " + message.apiName;
                oHashMap.put("msg",stringT);
                sendCallback(message, webView, new JSONObject(oHashMap));
                reportFailure(1008, oUrl, message.apiName, stringT);

                return;
            }

            try {
                JsApiContext postData = new JsApiContext();
                postData.instanceId = instanceId;
                postData.webView = webView;
                postData.message = message;
                JSONObject jsParamJSONObj = message.data;

                // A message without data is passed to plugins as an empty JSON object.
                String jsParam = "{}";
                if (jsParamJSONObj != null) {
                    jsParam = jsParamJSONObj.toString();
                }

                String apiName = message.apiName;

                // The tracking call is isolated so a tracking failure cannot block the invocation.
                try {
                    HashMap<String,String> _tmp = new HashMap<String,String>();
                    _tmp.put("url", oUrl);
                    _tmp.put("jsApi", apiName);
                    EventTracker.track(new TrackEvent(instanceId, "a3753.b101271.c388217.d514734", _tmp));
                } catch (Exception ignored) {
                    ;
                }

                // The parameter count selects the call form: two gives (context, JSON string);
                // three adds the callback, and the second argument is a typed params object only
                // for classes whose simple name contains JSPluginImpl.
                if (methodJs.getParameterTypes().length == 2) {
                    methodJs.invoke(uJSPlugin, postData, jsParam);
                } else if (methodJs.getParameterTypes().length == 3) {
                    if (uJSPlugin.getClass().getSimpleName().contains("JSPluginImpl")) {
                        Object params = createParams(uJSPlugin, jsParam);
                        methodJs.invoke(uJSPlugin, postData, params, callback);
                    } else {
                        methodJs.invoke(uJSPlugin, postData, jsParam, callback);
                    }
                } else {
                    WebUtils.logError("AlipayJSBridge", "invalid para length: " + message);
                    oHashMap.put("success","false");
                    sendCallback(message, webView, new JSONObject(oHashMap));
                    reportInvokeResult(oUrl, message.apiName, "invalid para length", false);
                    return;
                }

                // Reached whenever the method was invoked without an exception.
                reportInvokeResult(oUrl, message.apiName, "", true);
            } catch (Exception e) {
                WebUtils.logException("invoke jsapi error # -> ", e);
                oHashMap.put("success","false");
                stringT = e.getMessage();
                // Reflection wraps the plugin's own exception, so its message is used for the page
                // when present; the tracked events still carry the outer message.
                if (e instanceof InvocationTargetException && ((InvocationTargetException)e).getTargetException() != null) {
                    stringT = ((InvocationTargetException)e).getTargetException().getMessage();
                }

                oHashMap.put("msg",stringT);
                sendCallback(message, webView, new JSONObject(oHashMap));
                reportInvokeResult(oUrl, message.apiName, e.getMessage(), false);
                reportFailure(1012, oUrl, message.apiName, e.getMessage());
            }

        }
    }

    /**
     * Clears the pending entry stored by triggerToWeb, then hands the page's reply to the holder
     * passed in.
     */
    public final void handleCallback(BusCallbackHolder callbackHolder, BridgeMessage message, WebView webView) {
        String oWebUrl = "";
        if (webView != null) {
            oWebUrl = webView.getUrl();
        }

        if (webView != null) {
            Map<String, BusCallbackHolder> oBusCallbackHolderMap = (Map)this.callbacks.get(webView.hashCode() + "");
            if (oBusCallbackHolderMap != null) {
                oBusCallbackHolderMap.remove(message.callbackId);
            }
        }

        JSONObject jSONObject = message.data;
        // A missing data object becomes empty, which then fails the "prevent" read below.
        if(jSONObject == null){
            jSONObject = new JSONObject();
        }


        try {
            // If data has no boolean "prevent" entry, this throws and the reply is tracked as
            // error 1019 instead of being dispatched.
            jSONObject.getBoolean("prevent");
            BusMessage busMessage = null;
            // A missing actionName is only logged and nothing is dispatched; a missing inner
            // "data" object gives a null payload.
            try {
                String oActionName = jSONObject.getString("actionName");
                JSONObject oJSONObject = jSONObject.optJSONObject("data");
                busMessage = new BusMessage(oActionName, oJSONObject!=null?oJSONObject.toString():null);
            } catch (JSONException e) {
                WebUtils.logException("BusMessage#fromJsonObject", e);
            }

            if (busMessage != null) {
                callbackHolder.callback.onCallBack(busMessage);
            }
        } catch (JSONException e) {
            this.reportFailure(1019, oWebUrl, message.apiName, e.getMessage());
        }

    }

    /**
     * Exceptions from tracking are logged and swallowed, so callers never see them.
     */
    public final void reportInvokeResult(String url, String jsApi, String errorMessage, boolean success) {
        try {
            HashMap<String, String> oParams = new HashMap<String, String>();
            oParams.put("url", url);
            oParams.put("jsApi", jsApi);
            oParams.put("status", success ? "T" : "F");
            oParams.put("errorMessage", errorMessage);
            EventTracker.track(new TrackEvent(this.instanceId, "a3753.b101271.c388217.d514735", oParams));
        } catch (Exception e) {
            Logger.error("AlipayJSBridge", e.getMessage(), e);
        }

    }

    /**
     * A null plugin is tracked as an event and ignored.
     */
    public final void registerPlugin(JSPlugin plugin) {
        if(plugin == null){
            TrackEvent oTrackEvent = TrackEvent.create("a3753.b101271.c388193.d512531");
            oTrackEvent.addParam("jsPlugin is null","errorMessage");
            oTrackEvent.send();
            return;
        }
        plugin.setInstanceId(this.instanceId);
        // Only methods the class itself declares are scanned; inherited actions are not
        // registered. Overloads share a name, so the last one scanned wins.
        Method[] methods = plugin.getClass().getDeclaredMethods();

        for (Method method : methods) {
            JSPluginAction oJSPluginAction = (JSPluginAction)method.getAnnotation(JSPluginAction.class);
            if (oJSPluginAction != null) {
                plugins.put(method.getName(), plugin);
                this.pluginMethods.put(method.getName(), method);
            }
        }
    }

    /**
     * The reply echoes callbackId and apiName so the page can match it to its pending call; a null
     * webView or message drops it.
     */
    public final void sendCallback(BridgeMessage message, WebView webView, JSONObject data) {
        if (webView != null && message != null) {
            BridgeMessage oBridgeMessage = new BridgeMessage((byte) 0);
            oBridgeMessage.callbackId = message.callbackId;
            oBridgeMessage.apiName = message.apiName;
            oBridgeMessage.messageType = "callback";
            oBridgeMessage.data = data;
            sendMessageToWeb(oBridgeMessage, webView);
        }
    }
// 将消息数据进行拼装然后与js拼装后执行
    public final boolean sendMessageToWeb(BridgeMessage message, WebView webView) {
        // Returns false only here or on an exception; true means the script was posted, not that
        // it has run.
        if (webView == null) {
            WebUtils.logError("AlipayJSBridge", "sendMsgToWeb error: jsBridgeMessageToWeb or webView is null!");
            return false;
        }

        try {
            synchronized(lock) {
            }
        } catch (Exception ignored) {
            ;
        }

        try {
            String messageJsonStr = message.toJson().toString();
            // Quoting turns the JSON text into a JavaScript string literal, so the page receives a
            // string, not an object.
            messageJsonStr = JSONObject.quote(messageJsonStr);

            // 传递数据给web
            String msgStr = "AlipayJSBridge._invokeJS(" + messageJsonStr + ")";
            // The type check keeps the script from throwing when the page's bridge object is not
            // defined yet; the message is then dropped.
            String jsCmd = "javascript:(function(){if(typeof AlipayJSBridge === 'object'){" + msgStr + "}})();";

            EventDispatcher.post(new ActionTask(webView,msgStr,jsCmd));
            return true;
        } catch (Throwable e) {
            WebUtils.logException("sendMsgToWeb error!", e);
            reportFailure(1010, webView.getUrl(), message.apiName, e.getMessage());
            return false;
        }
    }

    /**
     * Sends a native "call" to the page; invalid jsonStrData is logged and the call goes out
     * without data.
     */
    public final boolean triggerToWeb(WebView webView, String actionName, String jsonStrData, final BusCallbackHolder callback) {
        String instanceId = this.instanceId;
        if (webView == null) {
            WebUtils.logErrorForApp(instanceId, "triggerToWeb", "webView is null");
            return false;
        }
        BridgeMessage oBridgeMessage = new BridgeMessage((byte) 0);
        oBridgeMessage.messageType = "call";
        oBridgeMessage.apiName = actionName;

        try {
            if (!TextUtils.isEmpty(jsonStrData)) {
                oBridgeMessage.data = new JSONObject(jsonStrData);
            }
        } catch (JSONException e) {
            WebUtils.logErrorForApp(instanceId, "triggerToWeb", " param exception " + jsonStrData);
        }

        try {
            synchronized(lock) {
            }
        } catch (Exception ignored) {
            ;
        }

        // A callbackId is always generated, but a handler is stored only when one is given.
        oBridgeMessage.callbackId = UUID.randomUUID().toString();
        if (callback != null) {
            Map<String, BusCallbackHolder> callbackHolderMap = (Map)this.callbacks.get(webView.hashCode() + "");
            if (callbackHolderMap == null) {
                callbackHolderMap = new HashMap();
                this.callbacks.put(webView.hashCode() + "", callbackHolderMap);
            }

            callbackHolderMap.put(oBridgeMessage.callbackId, callback);
        }
        return this.sendMessageToWeb(oBridgeMessage, webView);
    }
}
