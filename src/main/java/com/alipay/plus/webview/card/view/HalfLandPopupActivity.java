/*
 * Shows the web page in a popup window that spans the full height and takes half the screen width,
 * clamped to 438–466 dp, docked bottom-right or centred. onCreate hides the system bars and lets
 * the parent build the page. It then sizes and places the window, and stores the content view and
 * a global-layout listener in layoutState. onDestroy unregisters that same listener. onResume and
 * every focus change reapply the immersive full-screen flags, so the system bars stay hidden after
 * they reappear.
 */
package com.alipay.plus.webview.card.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welnevik.app.R;

import unnamed.Assertions;
import unnamed.ConfigFlags;
import unnamed.GlobalLayoutListener;
import unnamed.LayoutState;
import unnamed.Logger;
import unnamed.PopupCallback;
import unnamed.RoundedCornerWebView;
import unnamed.SystemUiListener;
import unnamed.WebUtils;

/**
 * 半屏弹出Activity
 *
 */
public class HalfLandPopupActivity extends H5TransparentBaseActivity {

    private static final String TAG = "HalfLandPopupActivity";

    public static final int DEFAULT_FLAGS = 0;
    /**
     * Holds the content view and its global-layout listener from onCreate, so onDestroy can
     * unregister the exact same listener. It stays null when onCreate returned early for an empty
     * url.
     */
    public LayoutState layoutState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // A failure here is only logged, with the SDK level, and the popup keeps starting.
            Assertions.setActivityNavigationBar(this, Color.TRANSPARENT);
        } catch (Exception throwable) {
            WebUtils.logError("HalfLandPopupActivity.onCreate", "SDK:" + Build.VERSION.SDK_INT + "Exception:" + throwable);
        }
        // Cleared before super.onCreate runs, so the value is already false while the parent
        // builds the page.
        showStatusBar = false;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Without a url the window keeps its default size and no layout listener is registered, so
        // layoutState stays null.
        if (TextUtils.isEmpty(renderBundle.url)) {
            return;
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();


        // Pixel bounds for the panel width; at density 2.0 these come to 876 and 932 px.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                438f, this.getResources().getDisplayMetrics());

        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                466f,this.getResources().getDisplayMetrics());
        Logger.info(TAG, "HalfLand -> minWidth:" + minWidth + " maxWidth:" + maxWidth);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        // In landscape on API 35 and later, the left and right insets from ConfigFlags are
        // subtracted first, so the half is measured over the usable width only.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            screenWidth = dm.widthPixels - ConfigFlags.getLeftInset(this) - ConfigFlags.getRightInset(this);
        }
        int screenHeight = ConfigFlags.getScreenHeight(this);
        Logger.info(TAG, "HalfLand -> screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        // Half of the usable width, then clamped. At density 2.0 a 2400 px screen gives 1200,
        // which is cut to 932. A 1600 px screen gives 800, which is raised to 876.
        int showWidth = screenWidth / 2;

        if (showWidth < minWidth) {
            showWidth = minWidth;
        } else if (showWidth > maxWidth) {
            showWidth = maxWidth;
        }
        // The logged dp value divides by xdpi/160; for example, 932 px at xdpi 320 logs 466.
        Logger.info(TAG, "HalfLand -> showWidth:" + showWidth + " showDp: "
                + Math.round(showWidth / (this.getResources().getDisplayMetrics().xdpi / 160.0f)) );

        layoutParams.width = showWidth;
        // 0xFFFFFFFF is the int -1, the LayoutParams value for MATCH_PARENT, so the panel spans
        // the full window height.
        layoutParams.height = 0xFFFFFFFF;

        int gravity = this.renderBundle.windowGravity;

        window.setAttributes(layoutParams);
        // windowGravity为1时居中显示, 否则靠右下
        if (gravity == 1) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }

        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        Logger.info(TAG, "HalfLand -> set setSystemUiVisibility()... ");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        initView();
        // shown starts false. The callback and the listener are built from this state with the
        // byte arguments as given, and both are kept on it so they can be removed later.
        LayoutState state = new LayoutState();
        state.shown = false;
        layoutState = state;
        state.callback = new PopupCallback(this, (byte) 13);
        View contentView = getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        state.contentView = contentView;
        final GlobalLayoutListener listener = new GlobalLayoutListener(state, (byte) 4);
        state.layoutListener = listener;
        // The listener is added only when the content view was found, which matches the null check
        // in onDestroy.
        if (layoutState.contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
        webBridge.setProvider(this);
        Logger.info(TAG, "lifecycle-h5sub-H5SubTransparentActivity:onCreate()");
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.alipay_activity_halfland_popup_layout;
    }

    @Override
    public final void onDestroy() {
        // Removes the listener registered in onCreate before the parent tears the activity down.
        if (layoutState != null) {
            View contentView = (View) layoutState.contentView;
            if (contentView != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener((GlobalLayoutListener) layoutState.layoutListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Corners are applied on every resume, but only when the parent created a web view; the
        // cast requires that view to be a RoundedCornerWebView.
        if (webView != null) {
            ((RoundedCornerWebView) webView).setRoundCorner(this);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
         // A focus change can bring the system bars back, so the immersive flags are reapplied
         // here. A new SystemUiListener also replaces the previous one on every change.
         getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                 | View.SYSTEM_UI_FLAG_FULLSCREEN);
         getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
    }

}
