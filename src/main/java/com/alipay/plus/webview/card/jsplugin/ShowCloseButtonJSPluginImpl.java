/*
 * Shows the top close button of the popup activity when the page calls this action, first choosing
 * its icon from the style parameter. If the provider activity exists and has a close button,
 * closeImage gets a drawable picked by style and closeButton becomes VISIBLE. The result reports
 * whether the activity was found.
 */
package com.alipay.plus.webview.card.jsplugin;

import android.text.TextUtils;
import android.view.View;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;
import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;
import com.welnevik.app.R;

import unnamed.JsApiCallback;
import unnamed.Logger;
import unnamed.WebUtils;
import unnamed.WebViewPresenter;

@JSPluginKeep
public class ShowCloseButtonJSPluginImpl extends ShowCloseButtonJSPlugin{
    private static final String TAG = "ShowCloseButtonJSPluginImpl";
    @JSPluginAction
    @Override
    public void showCloseButton(JSPluginContext<ShowCloseButtonResult> jsPluginContext, ShowCloseButtonParams showCloseButtonParams, JsApiCallback jsApiCallback) throws Exception {
        Logger.info(TAG, "" + "showCloseButton: paras " + showCloseButtonParams);
        ShowCloseButtonResult result = new ShowCloseButtonResult();
        WebViewPresenter webViewPresenter = (WebViewPresenter) jsApiCallback;
        H5TransparentBaseActivity h5TransparentBaseActivity= (H5TransparentBaseActivity) webViewPresenter.getProvider();
        //此处进行业务逻辑处理，对本地视图和业务进行控制。
        if (h5TransparentBaseActivity != null) {
            String style = showCloseButtonParams.style;
            if (h5TransparentBaseActivity.closeButton != null) {
                // For example, null, "" or "gray" set alipay_antom_ic_close, "light" sets the
                // light drawable, and "blue" changes no image but the button is still shown.
                if (!TextUtils.isEmpty(style) && !style.equals("gray")) {
                    if (style.equals("light")) {
                        h5TransparentBaseActivity.closeImage.setImageResource(R.drawable.alipay_antom_ic_close_light);
                    }
                } else {
                    h5TransparentBaseActivity.closeImage.setImageResource(R.drawable.alipay_antom_ic_close);
                }
                // Shown whether or not the style was recognized.
                h5TransparentBaseActivity.closeButton.setVisibility(View.VISIBLE);
            }
            result.success = true;
        } else {
            WebUtils.logError(TAG, "showCloseButton: callback is null ");
            result.success = false;
        }
        // 返回前端结果
        jsPluginContext.sendObjectResponse(result);
    }
}
