/*
 * Shows the requested dialog on the page's activity and answers with the button the user chose;
 * without an activity it answers at once with success false.
 */
package com.alipay.plus.webview.render.plugin;

import android.app.Activity;
import android.app.AlertDialog;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public class PopWindowJSPluginImpl extends PopWindowJSPlugin {

    @JSPluginAction
    @Override
    public void popWindow(final JSPluginContext<PopWindowResult> jsPluginContext, PopWindowParams params,
                          JsApiCallback jsApiCallback) throws Exception {
        Activity activity = jsPluginContext.getActivity();
        // A dialog needs an activity to attach to; with none, or with no params, the page is
        // answered at once with success false and no action.
        if (activity == null || params == null) {
            PopWindowResult result = new PopWindowResult();
            result.success = false;
            jsPluginContext.sendObjectResponse(result);
            return;
        }
        // The dialog cannot be dismissed by back or by an outside tap, so the page is answered
        // only when a button is pressed; the confirm button falls back to the label OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(false)
                .setPositiveButton(params.confirmText == null ? "OK" : params.confirmText,
                        (dialog, which) -> answer(jsPluginContext, "confirm"));
        // Without cancelText the dialog has only the confirm button, so the answer can only be
        // confirm.
        if (params.cancelText != null) {
            builder.setNegativeButton(params.cancelText, (dialog, which) -> answer(jsPluginContext, "cancel"));
        }
        builder.show();
    }

    /**
     * Each button click answers with success true and the chosen action, for example confirm.
     */
    public static void answer(JSPluginContext<PopWindowResult> jsPluginContext, String action) {
        PopWindowResult result = new PopWindowResult();
        result.success = true;
        result.action = action;
        jsPluginContext.sendObjectResponse(result);
    }
}
