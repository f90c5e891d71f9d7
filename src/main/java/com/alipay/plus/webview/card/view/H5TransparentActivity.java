/*
 * Bottom-anchored transparent popup that hosts the web page and reports device changes back to it.
 * onCreate sizes the window and the root view from orientation, renderBundle and the static
 * popupHeight, then registers as bridge provider and as a global layout listener. onGlobalLayout
 * infers the soft keyboard from the visible frame and sends onKeyboardVisibleChanged through
 * CacheHolder. onConfigurationChanged sends onOrientationChanged the same way.
 */
package com.alipay.plus.webview.card.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.welnevik.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Assertions;
import unnamed.CacheHolder;
import unnamed.ColorMath;
import unnamed.ConsumeClickListener;
import unnamed.CloseButtonListener;
import unnamed.Logger;
import unnamed.WebUtils;

public class H5TransparentActivity extends H5TransparentBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The popupHeight value meaning no height was requested, which gives the 60% portrait default.
     */
    public static final int DEFAULT_VALUE = 0;
    public View rootWrapperView ;
    /**
     * Last keyboard state reported to the page; a new event is sent only when a reading differs
     * from it.
     */
    public boolean keyboardVisible = false;
    /**
     * Time in ms of the last reported keyboard change, used to drop changes within 300 ms.
     */
    public long lastLayoutChangeTime = 0;;

    @Override
    public final int getLayoutResId(){
        return R.layout.alipay_activity_h5_transparent;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen size is sent in dp: for example, 1080 by 2340 pixels at density 2.625 gives 411
        // by 891.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int setScreenWidth = Math.round(displayMetrics.widthPixels / displayMetrics.density);
        int setScreenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        int orientation = newConfig.orientation;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screenWidth", setScreenWidth);
            jsonObject.put("screenHeight", setScreenHeight);
            // Orientations other than portrait and landscape send the sizes without a type field.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                jsonObject.put("type", "portrait");
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                jsonObject.put("type", "landscape");
            }
            CacheHolder.getInstance().sendMessage("onOrientationChanged", jsonObject);
        } catch (Exception e) {
            WebUtils.logError("H5TransparentActivity.onConfigurationChanged", "SDK:" + Build.VERSION.SDK_INT + "Exception:" + e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        showStatusBar = false;
        super.onCreate(savedInstanceState);
        try {
            if (renderBundle.screenOrientation != 7) {
                Assertions.setStatusBarStyle(this, 1);
            }
        }  catch (Throwable t) {
            WebUtils.logError("H5TransparentActivity.onCreate", "SDK:" + Build.VERSION.SDK_INT + "Exception:" + t);
        }

        Window window = getWindow();
        // Zero decor padding and a full-width window let the popup reach the screen edges. In
        // landscape, unless screenOrientation is 7, the window is 80% of the screen height.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置Dialog在屏幕底部
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (renderBundle.screenOrientation == 7) {
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = (int) (ColorMath.getScreenHeight(this) * 0.8);
            }
        }
        window.setAttributes(layoutParams);
        // Anchored bottom-left, so a window shorter than the screen sits at the bottom.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        initView();
        rootView = (ViewGroup) findViewById(R.id.root_activity);
        ViewGroup.LayoutParams rootViewLayoutParams = rootView.getLayoutParams();
        rootViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Logger.info("H5TransparentActivityTag", "page is Portrait : " + isPortrait);
        if (isPortrait) {
            Logger.info("H5TransparentActivityTag", "setHeight : " +popupHeight);
            // popupHeight comes from setPopupViewHeight or is 0 after finish. A value of 0 gives
            // 60% of screen height, -1 fills the parent, and any other value is treated as dp.
            if (popupHeight == DEFAULT_VALUE) {
                rootViewLayoutParams.height = (int) (ColorMath.getScreenHeight(this) * 0.6f);
            } else if (popupHeight == -1) {
                rootViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                int displayHeight = ColorMath.getScreenHeight(this);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float displayHeightDp = displayHeight / displayMetrics.density;
                // Turns the dp request into a fraction of screen height. A 2400 px screen at
                // density 3 is 800 dp tall, so a 400 dp request gives 0.5 and a root height of
                // 1200 px; requests above the screen's dp height give a fraction above 1.
                float pageHeight =  popupHeight / displayHeightDp;
                Logger.info("H5TransparentActivityTag", "set page Height: " +pageHeight);
                rootViewLayoutParams.height =   (int) (ColorMath.getScreenHeight(this) * pageHeight) ;
            }
        } else {
            // In landscape the root view fills the window, whose height was already limited to 80%
            // above unless screenOrientation is 7.
            if (renderBundle.screenOrientation == 7) {
                rootViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                rootViewLayoutParams.height = (int) (ColorMath.getScreenHeight(this) * 1.0f);
            }
        }

        rootView.setLayoutParams(rootViewLayoutParams);
        if (webBridge != null) {
            webBridge.setProvider(this);
        } else {
            WebUtils.logError("onCreate", "getWebViewPresenter null");
        }
        Logger.info("H5TransparentActivity", "lifecycle-h5-H5TransparentActivityTag:onCreate()");
        rootWrapperView = findViewById(R.id.root_activity_wrapper);

        // With click-dismiss enabled, taps on rootView go to a ConsumeClickListener and taps on
        // the wrapper around it go to a DismissClickListener.
        if (renderBundle.canCloseOnOutsideClick) {
            if (rootView != null) {
                rootView.setOnClickListener(new ConsumeClickListener());
                rootWrapperView.setOnClickListener(new CloseButtonListener(this));
            }
        }

        // Each layout pass of the wrapper now calls onGlobalLayout until onDestroy removes the
        // listener.
        rootWrapperView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        rootWrapperView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        rootWrapperView.getWindowVisibleDisplayFrame(rect);

        int screenHeight = rootWrapperView.getRootView().getHeight();
        // Keyboard height is inferred as the part of the root view not covered by the visible
        // display frame.
        int keypadHeight = screenHeight - (rect.bottom - rect.top);

        // With a 2400 px root the threshold is 360 px. A 200 px gap stays below it, while a 1500
        // px visible frame leaves 900 px and counts as shown.
        boolean isKeyboardVisible = keypadHeight > screenHeight * 0.15;

        long currentTime = System.currentTimeMillis();
        // An unchanged state, or a change within 300 ms of the last reported one, is dropped.
        // keyboardVisible is left as it was, so a later layout pass can still report the change.
        if (isKeyboardVisible == keyboardVisible || (currentTime - lastLayoutChangeTime) < 300) {
            return;
        }

        lastLayoutChangeTime = currentTime;
        keyboardVisible = isKeyboardVisible;
        JSONObject  jsonObject = new JSONObject();
        if (isKeyboardVisible) {
            try {
                jsonObject.put("status", "show");
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Pixels become dp through xdpi/160: at xdpi 480 the factor is 3, so a 900 px
                // keypad is reported as 300.
                float px2dp = displayMetrics.xdpi / 160;
                jsonObject.put("height", Math.round(keypadHeight / px2dp) );
                CacheHolder.getInstance().sendMessage("onKeyboardVisibleChanged", jsonObject);
            } catch (JSONException e) {
                WebUtils.logError("H5TransparentActivity.onGlobalLayout", "SDK:" + Build.VERSION.SDK_INT + "Exception:" + e);
            }

        } else {
            try {
                jsonObject.put("status", "hide");
                // The hide event reports keypadHeight in raw pixels, without the dp conversion
                // used on the show path.
                jsonObject.put("height", keypadHeight);
                CacheHolder.getInstance().sendMessage("onKeyboardVisibleChanged", jsonObject);
            } catch (JSONException e) {
                WebUtils.logError("H5TransparentActivity.onGlobalLayout", "SDK:" + Build.VERSION.SDK_INT + "Exception:" + e);
            }

        }
    }
}
