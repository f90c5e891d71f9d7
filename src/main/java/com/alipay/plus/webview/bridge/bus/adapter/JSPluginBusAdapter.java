/*
 * Bridges bus messages to JSPlugin action methods: the framework asks actionNames for the keys of
 * pluginMap, then hands each message to onMessage, which finds the Method and plugin object
 * registered under the message's action name and invokes the method reflectively with a
 * BusJSPluginContext and the message's raw data string. Plugin replies never travel through
 * onMessage's return value; instead BusJSPluginContext turns each send call into a new BusMessage
 * carrying the original action name and delivers it through the BusContext's onCallBack. Dispatch
 * needs both maps to hold the same action names, since actions are advertised from pluginMap but
 * looked up in methodMap.
 */
package com.alipay.plus.webview.bridge.bus.adapter;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BusContext;
import unnamed.BusMessage;
import unnamed.CommonUtils;
import unnamed.PluginSubscriber;
import unnamed.WebUtils;

/**
 * Adapt to Bus, and call JSPlugin's methods.
 */
public abstract class JSPluginBusAdapter extends PluginSubscriber {
    /**
     * Action name to JSPlugin instance; its key set is exactly what actionNames advertises to the
     * framework.
     */
    public ConcurrentHashMap pluginMap;
    /**
     * Action name to the reflective Method to call; an action with no entry here is ignored by
     * onMessage.
     */
    public ConcurrentHashMap methodMap;

    // framework will call this method
    @Override
    public final String[] actionNames(){
        return (String[]) pluginMap.keySet().toArray(new String[0]);
    }

    // framework will call this method
    @Override
    public final BusMessage onMessage(BusContext context, BusMessage message){
        // Unknown actions fall through to the null return with no reply and no log.
        if(methodMap.containsKey(message.actionName)){
            Method method = (Method) methodMap.get(message.actionName);
            JSPlugin bus2JSPlugin = (JSPlugin) pluginMap.get(message.actionName);
            BusJSPluginContext bus2JSContext = new BusJSPluginContext(context, message);
            String json = message.data;

            // Only two-parameter methods are called, with the context first and the JSON string
            // second; any other arity is logged as an error and the message is dropped.
            if((method.getParameterTypes().length == 2)){
                // Catching Throwable covers reflection failures and anything the plugin method
                // throws, which arrives wrapped in InvocationTargetException, so a failing plugin
                // never propagates into the bus.
                try {
                    method.invoke(bus2JSPlugin, bus2JSContext, json);
                } catch (Throwable e) {
                    WebUtils.logException("JSPluginBusAdaptermethod.invoke error ", e);
                }
            } else {
                WebUtils.logError("JSPluginBusAdapter", "invalid para length: " + message);
            }
        }
        // Always null; any answer reaches the sender later through busContext.onCallBack.
        return null;
    }

    /**
     * Wrapper JSPlugin Dispatch Context with BusContext
     */
    static class BusJSPluginContext extends JSPluginContext {

        private final BusContext busContext;
        private final BusMessage sourceMessage;

        public BusJSPluginContext(BusContext context, BusMessage sourceMessage){
            busContext = context;
            this.sourceMessage = sourceMessage;
        }

        @Override
        public Activity getActivity() {
            // Returns the bus context's Context only when it is an Activity, otherwise null, so
            // callers can fall back to getAppContext.
            if(busContext.getContext() instanceof Activity){
                return (Activity)(busContext.getContext());
            } else {
                return null;
            }
        }

        @Override
        public Context getAppContext() {
            return busContext.getContext();
        }

        @Override
        public WebView getWebView() {
            // Bus-originated calls have no WebView behind them, so plugins reached this way get
            // null.
            return null;
        }

        @Override
        public String getWebViewInstanceId() {
            // The id is tied to the BusContext's hashCode rather than to any web view.
            return String.valueOf(busContext.hashCode());
        }

        @Override
        public boolean sendJSONResponse(String jsonString) {
            JSONObject jsonObject;
            // Parsing only validates the text: malformed input returns false with no callback, and
            // valid input is re-serialized, so " {"a": 1} " is sent as {"a":1}.
            try{
                jsonObject = new JSONObject(jsonString);
            }catch (JSONException e){
                return false;
            }
            BusMessage busMessage = new BusMessage(sourceMessage.actionName, jsonObject.toString());
            // With a null busContext the reply is dropped, yet true is still returned.
            if(busContext != null){
                busContext.onCallBack(busMessage);
            }
            return true;
        }

        @Override
        public boolean sendObjectResponse(Object responseObject) {
            JSONObject jsonObject;
            // Serialization failures from reflectToJson are logged and reported as false, with no
            // callback.
            try{
                jsonObject = CommonUtils.reflectToJson(responseObject);
            }catch (Exception e){
                WebUtils.logException("sendObjectResponse", e);
                return false;
            }
            BusMessage busMessage = new BusMessage(sourceMessage.actionName, jsonObject.toString());
            if(busContext != null){
                busContext.onCallBack(busMessage);
            }
            return true;
        }

        @Override
        public boolean sendTypedResponse(String message) {
            // Builds a status envelope: JSPluginContext.SUCCESS gives {"success":true}, while any
            // other value, say "timeout", gives
            // {"success":false,"resultMessage":"timeout","errorMessage":"timeout"}.
            JSONObject jsonObject = new JSONObject();
            try{
                if(JSPluginContext.SUCCESS.equals(message)){
                    jsonObject.put("success", true);
                }else{
                    jsonObject.put("success", false);
                    jsonObject.put("resultMessage", message);
                    jsonObject.put("errorMessage", message);
                }
            }catch (Exception e){
                WebUtils.logException("sendTypedResponse", e);
                return false;
            }
            BusMessage busMessage = new BusMessage(sourceMessage.actionName, jsonObject.toString());
            if(busContext != null){
                busContext.onCallBack(busMessage);
            }
            return true;
        }
    }
}
