/*
 * Switches the popup activity's floating close button between VISIBLE and GONE when the page calls
 * this action. Parameters are checked first, so a missing status answers false before the callback
 * is touched. Otherwise the presenter's provider activity is fetched and its floatingCloseButton
 * is updated. Each branch sends exactly one response.
 */
package com.alipay.plus.webview.card.jsplugin;

import android.text.TextUtils;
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
public class SetMaskCloseButtonJSPluginImpl extends SetMaskCloseButtonJSPlugin{
    private static final String TAG = "SetMaskCloseButtonJSPluginImpl";
    @JSPluginAction
    @Override
    public void setMaskCloseButton(JSPluginContext<SetMaskCloseButtonResult> jsPluginContext, SetMaskCloseButtonParams setMaskCloseButtonParams, JsApiCallback jsApiCallback) throws Exception {
        Logger.info(TAG, "" + "setMaskCloseButton: paras " + setMaskCloseButtonParams);
        //此处进行业务逻辑处理，对本地视图和业务进行控制。
        SetMaskCloseButtonResult result = new SetMaskCloseButtonResult();
        // Returning right after the response keeps the later code from reading a null status and
        // from replying a second time.
        if (setMaskCloseButtonParams == null || setMaskCloseButtonParams.status == null) {
            Logger.info(TAG, "" + "setMaskCloseButton: params is null ");
            result.success = false;
            jsPluginContext.sendObjectResponse(result);
            return;
        }

        WebViewPresenter webViewPresenter = (WebViewPresenter) jsApiCallback;
        final H5TransparentBaseActivity h5TransparentBaseActivity= (H5TransparentBaseActivity) webViewPresenter.getProvider();
        //此处进行业务逻辑处理，对本地视图和业务进行控制。
        if (h5TransparentBaseActivity != null) {
            // TextUtils.equals compares by content and case, so "Show" or "" match neither branch
            // and leave the button as it is.
            if (TextUtils.equals(setMaskCloseButtonParams.status, "show") && h5TransparentBaseActivity.floatingCloseButton != null) {
                h5TransparentBaseActivity.floatingCloseButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(setMaskCloseButtonParams.status, "hide") && h5TransparentBaseActivity.floatingCloseButton != null) {
                h5TransparentBaseActivity.floatingCloseButton.setVisibility(View.GONE);
            }
            // Reported true whenever the activity exists, even if the status was not recognized or
            // the button is absent.
            result.success = true;
        } else {
            WebUtils.logError(TAG, "setMaskCloseButton: callback is null ");
            result.success = false;
        }
        // 返回前端结果
        jsPluginContext.sendObjectResponse(result);
    }
}
