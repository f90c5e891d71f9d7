package com.alipay.plus.webview.bridge.bus.adapter;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BusContext;
import unnamed.BusMessage;
import unnamed.CommonUtils;
import unnamed.WebUtils;

/**
 * Wrapper JSPlugin Dispatch Context with BusContext
 */
class JSPluginBusAdapter$BusJSPluginContext extends JSPluginContext {

    private final BusContext busContext;
    private final BusMessage sourceMessage;

    public JSPluginBusAdapter$BusJSPluginContext(BusContext context, BusMessage sourceMessage){
        busContext = context;
        this.sourceMessage = sourceMessage;
    }

    @Override
    public Activity getActivity() {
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
        return null;
    }

    @Override
    public String getWebViewInstanceId() {
        return String.valueOf(busContext.hashCode());
    }

    @Override
    public boolean sendJSONResponse(String jsonString) {
        JSONObject jsonObject;
        try{
            jsonObject = new JSONObject(jsonString);
        }catch (JSONException e){
            return false;
        }
        BusMessage busMessage = new BusMessage(sourceMessage.actionName, jsonObject.toString());
        if(busContext != null){
            busContext.onCallBack(busMessage);
        }
        return true;
    }

    @Override
    public boolean sendObjectResponse(Object responseObject) {
        JSONObject jsonObject;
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
