/*
 * Resizes the popup content when the page calls this action. The requested dp height is first
 * written to the static H5TransparentBaseActivity.popupHeight, which H5TransparentActivity reads
 * when it is next created. Then, if the provider activity exists and has a root view, the height
 * is applied to that view in pixels, capped at the screen height.
 */
package com.alipay.plus.webview.card.jsplugin;

import android.view.ViewGroup;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;
import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

import unnamed.ColorMath;
import unnamed.JsApiCallback;
import unnamed.Logger;
import unnamed.Preconditions;
import unnamed.WebUtils;
import unnamed.WebViewPresenter;

@JSPluginKeep
public class SetPopupViewHeightJSPluginImpl extends SetPopupViewHeightJSPlugin{
    private static final String TAG = "SetPopupViewHeightJSPluginImpl";
    @JSPluginAction
    @Override
    public void setPopupViewHeight(JSPluginContext<SetPopupViewHeightResult> jsPluginContext, SetPopupViewHeightParams setPopupViewHeightParams, JsApiCallback jsApiCallback) throws Exception {

        Logger.info(TAG, "" + "setPopupViewHeight: paras " + setPopupViewHeightParams);
        //此处进行业务逻辑处理，对本地视图和业务进行控制。
        SetPopupViewHeightResult result = new SetPopupViewHeightResult();
        Integer height = setPopupViewHeightParams.height;

        // A missing height answers false without touching the stored height or any view.
        if (height == null) {
            result.success = false;
            jsPluginContext.sendObjectResponse(result);
            return;
        }
        int intVal = height.intValue();
        float heightDp = (float) intVal;

        // Stored before the activity check, so the value sticks even when no activity is found;
        // finish later resets it to 0.
        H5TransparentBaseActivity.popupHeight = heightDp;

        WebViewPresenter webViewPresenter = (WebViewPresenter) jsApiCallback;
        H5TransparentBaseActivity h5TransparentBaseActivity= (H5TransparentBaseActivity) webViewPresenter.getProvider();
        if (h5TransparentBaseActivity != null) {
            result.success = true;
            if (h5TransparentBaseActivity.rootView != null) {
                //根据传入设置页面内容高度
                ViewGroup.LayoutParams layoutParams = h5TransparentBaseActivity.rootView.getLayoutParams();
                WebUtils.logInfo("H5TransparentActivityTag", "updateContentSize#height=" + layoutParams.height + " & setHeight=" + Preconditions.dpToPx(h5TransparentBaseActivity, heightDp));
                // Negative values such as -1 are stored but not applied here. Because popupHeight
                // was just set to heightDp, the zero test holds only for a height of 0. Otherwise
                // the view is updated only when the converted pixel height differs from the
                // current one.
                if (intVal >= 0 && (H5TransparentBaseActivity.popupHeight == 0.0f || Preconditions.dpToPx(h5TransparentBaseActivity, heightDp) != layoutParams.height)) {
                    // Capped at screen height: a converted 3000 px on a screen reported as 2400 px
                    // gives the view 2400.
                    layoutParams.height = Math.min(Preconditions.dpToPx(h5TransparentBaseActivity, heightDp), (int) (ColorMath.getScreenHeight(h5TransparentBaseActivity) * 1.0f));
                    h5TransparentBaseActivity.rootView.setLayoutParams(layoutParams);
                }
            }
        } else {
            WebUtils.logError(TAG, "setPopupViewHeight: callback is null ");
            result.success = false;
        }

        // 返回前端结果
        jsPluginContext.sendObjectResponse(result);
    }
}
