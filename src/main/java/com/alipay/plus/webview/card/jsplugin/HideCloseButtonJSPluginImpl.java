/*
 * Hides the top close button of the popup activity when the page calls this action. The callback
 * is cast to WebViewPresenter, and its provider is cast to H5TransparentBaseActivity. That
 * activity's closeButton is set to GONE, and a result is sent through the plugin context on both
 * branches.
 */
package com.alipay.plus.webview.card.jsplugin;

import android.view.View;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;
import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

import unnamed.JsApiCallback;
import unnamed.Logger;
import unnamed.WebUtils;
import unnamed.WebViewPresenter;

@JSPluginKeep
public class HideCloseButtonJSPluginImpl extends HideCloseButtonJSPlugin{
    private static final String TAG = "HideCloseButtonJSPluginImpl";

    @JSPluginAction
    @Override
    public void hideCloseButton(JSPluginContext<HideCloseButtonResult> jsPluginContext, HideCloseButtonParams hideCloseButtonParams, JsApiCallback jsApiCallback) throws Exception {
        Logger.info(TAG, "" + "hideCloseButton: paras " + hideCloseButtonParams);
        // Both casts throw ClassCastException if the callback or its provider is another type; a
        // null provider passes the cast and is handled below.
        WebViewPresenter webViewPresenter = (WebViewPresenter) jsApiCallback;
        final H5TransparentBaseActivity h5TransparentBaseActivity= (H5TransparentBaseActivity) webViewPresenter.getProvider();
        //此处进行业务逻辑处理，对本地视图和业务进行控制。
        HideCloseButtonResult result = new HideCloseButtonResult();
        if (h5TransparentBaseActivity != null) {
            if (h5TransparentBaseActivity.closeButton != null) {
                h5TransparentBaseActivity.closeButton.setVisibility(View.GONE);
            }
            // Success depends only on the activity being present, so a layout without a close
            // button still reports true.
            result.success = true;
        } else {
            WebUtils.logError(TAG, "hideCloseButton: callback is null ");
            result.success = false;
        }

        // 返回前端结果
        jsPluginContext.sendObjectResponse(result);
    }
}
