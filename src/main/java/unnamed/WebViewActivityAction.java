/*
 * Runs one of two web view actions chosen by kind. Kind 0 creates a WebViewPresenter on the
 * options' activity and starts loading. Any other kind launches a separate activity: the
 * transparent activity by default, or a popup activity for H5PopupPage orientations 3 and 5. It
 * passes the render bundle, the options bundle and the instance id as extras, then sets a
 * transition on the options' activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alipay.plus.webview.card.view.FullScreenPopupActivity;
import com.alipay.plus.webview.card.view.H5TransparentActivity;
import com.alipay.plus.webview.card.view.HalfLandPopupActivity;
import com.welnevik.app.R;

public final class WebViewActivityAction extends Logger {
    public final byte kind;

    public WebViewActivityAction(byte b) {
        this.kind = b;
    }

    @Override
    public final ActionResult execute(ActionContext actionContext,
                                      WebViewRenderBundle webViewRenderBundle) {
        ContainerConfig containerCfg;
        WebViewPresenter presenter;
        WebViewOptions options;
        boolean isPopup;
        switch (kind) {
            case 0:
                containerCfg = new ContainerConfig((byte) 16);
                presenter = new WebViewPresenter(((WebViewOptions) actionContext.data).activity, containerCfg,
                        webViewRenderBundle);
                presenter.createWebView();
                presenter.startLoad(new ThreadConfig((byte) 16));
                return new ActionResult(0);
            default:
                options = (WebViewOptions) actionContext.data;
                // The transparent activity stays the target for non-popup options and for popup
                // orientations other than 3 and 5.
                Intent intent = new Intent((Context) actionContext.context, H5TransparentActivity.class);
                isPopup = options instanceof H5PopupPage;
                if (isPopup) {
                    switch (((H5PopupPage) options).orientation) {
                        case 3:
                            intent = new Intent((Context) actionContext.context, HalfLandPopupActivity.class);
                            break;
                        case 5:
                            intent = new Intent((Context) actionContext.context, FullScreenPopupActivity.class);
                            break;
                    }
                }
                if (actionContext.context instanceof Application) {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                    // activity is started from a non-Activity context such as the Application.
                    intent.addFlags(268435456);
                }
                if (isPopup) {
                    int orientation;
                    H5PopupPage popupPage = (H5PopupPage) options;
                    // Popup window settings are only applied when the options carry an activity;
                    // windowGravity is reset to -1 first.
                    if (options.activity != null) {
                        webViewRenderBundle.windowGravity = -1;
                        if (popupPage.orientation == 6) {
                            // Follow the current device orientation.
                            switch (options.activity.getResources().getConfiguration().orientation) {
                                // Configuration reports 1 for portrait and 2 for landscape; these
                                // become codes 4 and 1, which WebViewRenderBundle prints as
                                // PORTRAIT and LANDSCAPE, and any other value keeps 6.
                                case 1:
                                    orientation = 4;
                                    break;
                                case 2:
                                    orientation = 1;
                                    break;
                                default:
                                    orientation = 6;
                                    break;
                            }
                            webViewRenderBundle.screenOrientation = orientation;
                        } else {
                            webViewRenderBundle.screenOrientation = popupPage.orientation;
                        }
                    }
                }
                // fillBundle writes into the options' bundle, so its keys overwrite any same keys
                // there; the instanceId extra put next then replaces the instanceId that
                // fillBundle wrote.
                intent.putExtras(webViewRenderBundle.fillBundle(options.toBundle()));
                intent.putExtra("instanceId", (String) actionContext.instanceId);
                ((Context) actionContext.context).startActivity(intent);
                Activity activity = options.activity;
                if (activity != null) {
                    // With showCustomAnimation only an enter animation is set and the exit is 0;
                    // otherwise a different enter and exit pair is used.
                    if (options.showCustomAnimation) {
                        activity.overridePendingTransition(R.anim.alipay_bottom_enter_anim_3, 0);
                    } else {
                        activity.overridePendingTransition(R.anim.alipay_bottom_enter_anim, R.anim.alipay_bottom_exit_anim);
                    }
                }
                return new ActionResult();
        }
    }
}
