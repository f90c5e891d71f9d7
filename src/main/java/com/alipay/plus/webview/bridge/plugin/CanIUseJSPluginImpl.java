/*
 * Answers whether a JSAPI, or a field of its Params or Result class, exists for this plugin's
 * instanceId: canIUse splits funcName on dots, looks the first part up in JsBridge's injected
 * plugins, and for three-part names maps the middle part to a class suffix and checks the field by
 * reflection.
 */
package com.alipay.plus.webview.bridge.plugin;

import android.text.TextUtils;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.EnumOrdinalUtil;
import unnamed.JsApiCallback;
import unnamed.JsBridge;

/**
 * funcName is either "plugin", or "plugin.params.field" / "plugin.result.field".
 */
@JSPluginKeep()
public class CanIUseJSPluginImpl extends CanIUseJSPlugin {

    private static final String JS_PLUGIN_PARAM_SUFFIX = "Params";
    private static final String JS_PLUGIN_RESULT_SUFFIX = "Result";
    private static final String PARAMS = "params";
    private static final String RESULT = "result";
    private static final String JS_PLUGIN_SUFFIX = "JSPlugin";
    private static final String JS_PLUGIN_IMPL_SUFFIX = "Impl";

    @Override
    @JSPluginAction
    public void canIUse(JSPluginContext<CanIUseResult> context, CanIUseParams params, JsApiCallback jsapiCallback) throws Exception {
        CanIUseResult canIUseResult = new CanIUseResult();
        if (params == null || TextUtils.isEmpty(params.funcName)) {
            canIUseResult.success = false;
            context.sendObjectResponse(canIUseResult);
            return;
        }
        // Splitting "..." yields no parts and ".x" an empty first part; both are rejected as
        // malformed.
        String[] splitStrings = params.funcName.split("\\.");
        if (splitStrings.length == 0 || TextUtils.isEmpty(splitStrings[0])) {
            canIUseResult.success = false;
            context.sendObjectResponse(canIUseResult);
            return;
        }
        JsBridge jsBridge = JsBridge.getInstance(this.instanceId);
        String targetPluginName = splitStrings[0];
        JSPlugin obejct = null;
        ConcurrentHashMap injectedJsPlugins = jsBridge.plugins;
        if (injectedJsPlugins != null && injectedJsPlugins.containsKey(targetPluginName)) {
            obejct = (JSPlugin) injectedJsPlugins.get(targetPluginName);
        }
        // The unknown-plugin case is checked before the part count, so "nope.params.x" or even
        // "nope.b" report success true with exist false.
        if (obejct == null) {
            canIUseResult.success = true;
            canIUseResult.exist = false;
        } else if(splitStrings.length == 1){
            canIUseResult.success = true;
            canIUseResult.exist = true;
        } else if(splitStrings.length == 3){
            // For "foo.params.bar" the middle part must be exactly "params" or "result", case
            // included; anything else leaves success false.
            String objectSuffix = suffixCovertToObjectSuffix(splitStrings[1]);
            if(TextUtils.isEmpty(objectSuffix)){
                canIUseResult.success = false;
            } else {
                boolean has = hasStandardJSAPIObjectAndFieldName(obejct, objectSuffix, splitStrings[2]);
                canIUseResult.success = true;
                canIUseResult.exist = has;
            }
        } else {
            // Two parts, or four or more, on a known plugin give success false.
            canIUseResult.success = false;
        }
        context.sendObjectResponse(canIUseResult);
    }

    /**
     * Checks whether the plugin's nested Params/Result class declares the given field.
     * For an implementation class "XxxJSPluginImpl" the nested class looked up is
     * "XxxJSPlugin$Xxx" followed by the object suffix.
     */
    private boolean hasStandardJSAPIObjectAndFieldName(JSPlugin object, String objectSuffix, String funcName) throws Exception {
        String objectName = object.getClass().getName();
        String objectSimpleName = object.getClass().getSimpleName();
        // Only runtime classes whose simple name contains "JSPluginImpl" are checked; any other
        // class reports false.
        if(!objectSimpleName.contains(JS_PLUGIN_SUFFIX + JS_PLUGIN_IMPL_SUFFIX)){
            return false;
        }
        objectName = EnumOrdinalUtil.trimEnd(4,0, objectName);
        // Drops the last 12 characters of the simple name, e.g. "FooJSPluginImpl" (length 15)
        // becomes substring(0, 3) = "Foo", so the looked-up class name ends in "$FooParams" or
        // "$FooResult".
        String objectSimpleNameWithoutSuffix = object.getClass().getSimpleName().substring(0, objectSimpleName.length() - JS_PLUGIN_IMPL_SUFFIX.length() - JS_PLUGIN_SUFFIX.length());
        String className = objectName + "$" + objectSimpleNameWithoutSuffix + objectSuffix;
        // Only NoSuchFieldException is turned into false; a missing nested class throws from
        // Class.forName up through canIUse.
        Class<?> objectClass = Class.forName(className);
        try {
            // getDeclaredField finds fields of any visibility declared on that class itself, not
            // inherited ones.
            objectClass.getDeclaredField(funcName);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * An empty return tells canIUse the middle part was not recognised.
     */
    private String suffixCovertToObjectSuffix(String suffix){
        switch (suffix){
            case PARAMS:
                return JS_PLUGIN_PARAM_SUFFIX;
            case RESULT:
                return JS_PLUGIN_RESULT_SUFFIX;
            default:
                return "";
        }
    }
}
