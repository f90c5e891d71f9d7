/*
 * Base for the transparent popup web activities. It holds the static popupHeight and the views the
 * JS plugins toggle. initView wires the close buttons and applies renderBundle settings for the
 * title bar, corner rounding, web view background and window dim. Subclasses call initView after
 * super.onCreate, and finish resets popupHeight and picks the transition animation.
 */
package com.alipay.plus.webview.card.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alipay.plus.webview.render.page.StandardWebActivity;
import com.welnevik.app.R;

import unnamed.CloseButtonListener;
import unnamed.FloatingCloseButtonListener;
import unnamed.JsBridge;
import unnamed.Logger;
import unnamed.RoundedCornerWebView;
import unnamed.WebPageFragment;
import unnamed.WebUtils;
import unnamed.WebViewRenderBundle;

public class H5TransparentBaseActivity extends StandardWebActivity {

    /**
     * Static, so one requested height is shared by all instances: written by setPopupViewHeight,
     * read by H5TransparentActivity.onCreate and reset to 0 in finish.
     */
    static public float popupHeight;
    public ViewGroup rootView = null;
    /**
     * These views stay null until initView runs, or when the layout lacks them.
     */
    public View closeButton = null;

    public ImageView closeImage = null;

    public View floatingCloseButton = null;


    @Override
    public final void finish() {
        // Reset after super.finish, so the next H5TransparentActivity starts from its default
        // height unless setPopupViewHeight runs again.
        super.finish();
        popupHeight = 0;
        WebViewRenderBundle renderBundle = this.renderBundle;
        // disableWindowAnim suppresses both transitions and takes priority over
        // isShowCustomAnimation.
        if (renderBundle.disableWindowAnim) {
            overridePendingTransition(0, 0);
        } else if (renderBundle.isShowCustomAnimation) {
            overridePendingTransition(R.anim.alipay_bottom_enter_anim_3, 0);
        } else {
            overridePendingTransition(R.anim.alipay_bottom_enter_anim, R.anim.alipay_bottom_exit_anim);
        }
    }

    @Override
    public final String getFragmentClassName(){
        return WebPageFragment.class.getName();
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not finish the activity
        // through the default path.
        JsBridge.getInstance(this.instanceId);
        getWebViewInstanceId();
    }

    /**
     * Needs the content view in place, because every view is looked up by id; views that are
     * missing are skipped.
     */
    public final void initView() {
        View originCloseButton = findViewById(R.id.h5NaviBarIcClose);
        View floatingButton = findViewById(R.id.h5NaviBarIcFloatingClose);
        this.closeButton = originCloseButton;
        this.closeImage = (ImageView) findViewById(R.id.h5NaviBarIcCloseImage);
        this.floatingCloseButton = floatingButton;
        if (originCloseButton != null) {
            originCloseButton.setOnClickListener(new CloseButtonListener(this));

        }
        if (floatingButton != null) {
            floatingButton.setOnClickListener(new FloatingCloseButtonListener(this));
        }
        String transparentTitle = renderBundle.transparentTitle;
        Logger.info("H5TransparentActivityTag", "initStatusBar " + transparentTitle);

        View title_layout = findViewById(R.id.title_layout);
        // "always" or "auto" hides the title bar, "none" keeps its space but makes it invisible,
        // and any other value, including null, shows it.
        boolean isHideTitle = TextUtils.equals("always", transparentTitle) || TextUtils.equals("auto", transparentTitle);

        if (title_layout != null) {
            if (isHideTitle) {
                title_layout.setVisibility(View.GONE);
            } else {
                title_layout.setVisibility(TextUtils.equals("none", transparentTitle) ? View.INVISIBLE : View.VISIBLE);
            }
        }

        if (webView instanceof RoundedCornerWebView) {
            ((RoundedCornerWebView) webView).clipRoundCorners = true;
        }

        // closeButtonHidden only sets the starting state; showCloseButton can make the button
        // visible again.
        if (renderBundle.closeButtonHidden) {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        }

        if (renderBundle.disableRound) {
            if (webView instanceof RoundedCornerWebView) {
                RoundedCornerWebView roundedCornerWebView = (RoundedCornerWebView) webView;
                // All eight entries of cornerRadii are zeroed before invalidate redraws the view.
                float[] radii = roundedCornerWebView.cornerRadii;
                radii[0] = 0.0f;
                radii[1] = 0.0f;
                radii[2] = 0.0f;
                radii[3] = 0.0f;
                radii[4] = 0.0f;
                radii[5] = 0.0f;
                radii[6] = 0.0f;
                radii[7] = 0.0f;
                roundedCornerWebView.invalidate();
            }
        }
        String browserColor = renderBundle.webviewBackgroundColor;
        // A missing color falls back to white.
        if (browserColor == null) {
            setWebViewBackgroundColor("#FFFFFF");
        } else {
            setWebViewBackgroundColor(browserColor);
        }
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float maskAlpha = renderBundle.maskAlpha;
        // maskAlpha becomes the window's dimAmount.
        layoutParams.dimAmount = maskAlpha;
        window.setAttributes(layoutParams);
    }

    /**
     * Only strings starting with "#" are tried. A malformed value such as "#12" makes
     * Color.parseColor throw, which is logged and leaves the background unchanged.
     */
    public final void setWebViewBackgroundColor(String hex) {
        if (webView != null && hex != null && hex.startsWith("#")) {
            try {
                webView.setBackgroundColor(Color.parseColor(hex));
            } catch (Exception e) {
                WebUtils.logError("H5TransparentActivityTag", "setWebViewBackgroundColor error:" + e.getMessage());
            }
        }
    }
}
