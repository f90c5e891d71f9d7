package com.alipay.plus.webview.bridge.bus.adapter;

import com.alipay.plus.webview.base.jsapi.JSPlugin;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BusContext;
import unnamed.BusMessage;
import unnamed.PluginSubscriber;
import unnamed.WebUtils;

/**
 * Adapt to Bus, and call JSPlugin's methods.
 */
public abstract class JSPluginBusAdapter extends PluginSubscriber {
    public ConcurrentHashMap pluginMap;
    public ConcurrentHashMap methodMap;

    // framework will call this method
    @Override
    public final String[] actionNames(){
        return (String[]) pluginMap.keySet().toArray(new String[0]);
    }

    // framework will call this method
    @Override
    public final BusMessage onMessage(BusContext context, BusMessage message){
        if(methodMap.containsKey(message.actionName)){
            Method method = (Method) methodMap.get(message.actionName);
            JSPlugin bus2JSPlugin = (JSPlugin) pluginMap.get(message.actionName);
            JSPluginBusAdapter$BusJSPluginContext bus2JSContext = new JSPluginBusAdapter$BusJSPluginContext(context, message);
            String json = message.data;

            if((method.getParameterTypes().length == 2)){
                try {
                    method.invoke(bus2JSPlugin, bus2JSContext, json);
                } catch (Throwable e) {
                    WebUtils.logException("JSPluginBusAdaptermethod.invoke error ", e);
                }
            } else {
                WebUtils.logError("JSPluginBusAdapter", "invalid para length: " + message);
            }
        }
        return null;
    }
}
