/*
 * Tells the page in a popup that the soft keyboard was shown or hidden, as H5TransparentActivity
 * does: onKeyboardVisibleChanged with status "show" and the height in dp, or "hide" with the
 * height in pixels.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PopupCallback {
    public final Activity activity;
    public final byte kind;

    public PopupCallback(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onKeyboardChanged(boolean shown, int keypadHeight) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (shown) {
                float px2dp = activity.getResources().getDisplayMetrics().xdpi / 160;
                jsonObject.put("status", "show");
                jsonObject.put("height", Math.round(keypadHeight / px2dp));
            } else {
                jsonObject.put("status", "hide");
                jsonObject.put("height", keypadHeight);
            }
            CacheHolder.getInstance().sendMessage("onKeyboardVisibleChanged", jsonObject);
        } catch (JSONException e) {
            WebUtils.logError("PopupCallback.onKeyboardChanged", "Exception:" + e);
        }
    }
}
