/*
 * Exposes three actions a web page can call that collect device, screen, window and app facts into
 * a JSONObject and return it as a string through JSPluginContext.sendJSONResponse. Each action
 * builds its own object from Build constants, the application context's resources and, when one is
 * attached, the current Activity's window. Keys whose source is missing, such as a null Activity
 * or null metrics, are simply left out. getSystemInfo returns the most keys; it also reads the
 * title bar height from a WebViewPresenter's host and the app version from PackageManager. The
 * param argument is accepted but never read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import org.json.JSONObject;

public class DeviceInfoPlugin extends JSPlugin {

    /**
     * Replies with brand, model, OS release string and the fixed platform name; none of these
     * depends on an Activity or on resources.
     */
    @JSPluginAction
    public void getDeviceBaseInfo(final JSPluginContext jsContext, String param) throws Exception {
        JSONObject result = new JSONObject();
        result.put("brand", Build.BRAND);
        result.put("model", Build.MODEL);
        result.put("system", Build.VERSION.RELEASE);
        result.put("platform", "Android");
        jsContext.sendJSONResponse(result.toString());
    }

    @JSPluginAction
    public void getSystemInfo(final JSPluginContext jsContext, String param, JsApiCallback callback) throws Exception {
        JSONObject result = new JSONObject();
        Configuration config = jsContext.getAppContext().getResources().getConfiguration();
        // Any orientation other than portrait, including an undefined one, is later reported as
        // landscape.
        boolean portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        DisplayMetrics dm = jsContext.getAppContext().getResources().getDisplayMetrics();
        result.put("success", true);
        //window : physical
        Activity curAct = jsContext.getActivity();
        if (curAct != null && curAct.getWindow() != null) {
            // Decor view sizes are in pixels and read 0 if the window has not been laid out yet;
            // without an Activity or window both window keys are omitted.
            result.put("windowHeight", curAct.getWindow().getDecorView().getHeight());
            result.put("windowWidth", curAct.getWindow().getDecorView().getWidth());
        }
        //screen : physical
        if (dm != null) {
            result.put("density", dm.density);
            // The same density is sent under two keys; for example a density of 3.0 with
            // widthPixels 1080 describes a screen 360 dp wide.
            result.put("pixelRatio", dm.density);
            result.put("screenHeight", dm.heightPixels);
            result.put("screenWidth", dm.widthPixels);
        }
        result.put("orientation", portrait ? "portrait" : "landscape");
        result.put("app", jsContext.getAppContext().getPackageName());
        //title bar height
        if (callback != null) {
            // The callback must be a WebViewPresenter or this cast throws ClassCastException,
            // which propagates out of the action so no response is sent.
            WebViewPresenter presenter = (WebViewPresenter) callback;
            WebViewHost host = (WebViewHost)presenter.source;
            if (host != null) {
                result.put("titleBarHeight", host.getTitleBarHeight());
            }
        }
        Context context = jsContext.getAppContext();
        String packageName = context.getPackageName();
        // Starts as an empty string, so a failed package lookup still reports a version key with
        // empty text.
        String version = "";
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                // A null PackageInfo makes version null, and org.json's put with a null value
                // removes the key, so the reply then has no version entry.
                version = (packageInfo == null) ? null : packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        result.put("version", version);
        result.put("apiLevel", Build.VERSION.SDK_INT);
        result.put("brand", Build.BRAND);
        result.put("fontSizeSetting", config.fontScale);
        result.put("model", Build.MODEL);
        // Status bar height comes from ColorMath, the same source getWindowInfo uses.
        result.put("statusBarHeight", ColorMath.getStatusBarHeight(jsContext.getAppContext()));
        result.put("system", Build.VERSION.RELEASE);

        jsContext.sendJSONResponse(result.toString());
    }


    /**
     * Returns only the screen, window and status bar measurements, a subset of getSystemInfo's
     * keys with the same meanings.
     */
    @JSPluginAction
    public void getWindowInfo(final JSPluginContext jsContext, String param) throws Exception {
        Context context = jsContext.getAppContext();
        context.getResources();
        DisplayMetrics dm = jsContext.getAppContext().getResources().getDisplayMetrics();
        JSONObject result = new JSONObject();

        if (dm != null) {
            result.put("pixelRatio", dm.density);
            result.put("screenWidth", dm.widthPixels);
            result.put("screenHeight", dm.heightPixels);
        }

        Activity curAct = jsContext.getActivity();
        if (curAct != null) {
            if (curAct.getWindow() != null) {
                result.put("windowHeight", curAct.getWindow().getDecorView().getHeight());
                result.put("windowWidth", curAct.getWindow().getDecorView().getWidth());
            }
        }
        result.put("statusBarHeight", ColorMath.getStatusBarHeight(jsContext.getAppContext()));
        jsContext.sendJSONResponse(result.toString());
    }
}
