/*
 * Shows the standard web page full screen. Before the parent's onCreate it hides the status bar,
 * lets the layout draw under a transparent status bar and hides the navigation bar. Back
 * navigation is switched off. Landscape keeps the same behaviour under its own class.
 */
package com.alipay.plus.webview.render.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welnevik.app.R;

import unnamed.Assertions;
import unnamed.JsBridge;
import unnamed.Logger;

/**
 * 全屏弹起一个web
 *
 */
public class FullScreenActivity extends StandardWebActivity {
    private static final String TAG = "FullLandScreenPopupActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        showStatusBar = false;

        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Assertions.setWindowStatusBar(window, Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(flags);
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "FullLandScreenPopupActivity:onCreate()");
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.alipay_activity_fullscreen_land_popup_layout;
    }

    /**
     * Back is consumed here without calling super or the parent's handler, so pressing back
     * neither steps through web history nor closes the screen.
     */
    @Override
    public final void onBackPressed() {
        JsBridge.getInstance(instanceId);
        getWebViewInstanceId();
    }

    public static class Landscape extends FullScreenActivity{}
}
