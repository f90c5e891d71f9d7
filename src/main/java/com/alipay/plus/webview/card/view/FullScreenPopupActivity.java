/*
 * Full-screen popup variant of the transparent web activity. It hides the status bar, inflates its
 * own layout and wires the close buttons through initView. It also paints the status bar black and
 * registers itself with webBridge as provider.
 */
package com.alipay.plus.webview.card.view;

import android.os.Bundle;
import android.view.WindowManager;

import com.welnevik.app.R;

import unnamed.Assertions;
import unnamed.Logger;

public class FullScreenPopupActivity extends H5TransparentBaseActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.alipay_activity_fullscreen_popup_layout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        showStatusBar = false;
        // Set before super.onCreate, so the fullscreen flag and showStatusBar are already in place
        // while the superclass builds the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initView();
        Assertions.setStatusBarColor(this, getResources().getColor(R.color.alipay_color_black));

        webBridge.setProvider(this);
        Logger.info("FullScreenPopupActivity", "lifecycle-h5sub-H5SubTransparentActivity:onCreate()");

    }
}
