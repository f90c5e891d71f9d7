/*
 * Options for opening a page in a web view, flattened into a Bundle by toBundle. Only url,
 * closeButtonHidden, orientation, disableRound and showCustomAnimation are read from fields. The
 * rest of the bundle is fixed values, so transparentTitle, startMethod, dimAmount and activity
 * don't reach it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class WebViewOptions {
    public final String url;
    public String transparentTitle;
    public boolean showCustomAnimation;
    public boolean closeButtonHidden;
    public int orientation;
    public boolean disableRound;
    public float dimAmount;
    public int startMethod = 1;
    public Activity activity = null;

    public WebViewOptions(String url) {
        this.dimAmount = 0.6f;
        // The default orientation of 6 is turned into a name by DebugUtils.orientationName in
        // toBundle.
        this.orientation = 6;
        this.url = url;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("url", this.url);
        bundle.putString("transparentTitle", null);
        // Always "GET", whatever the startMethod field holds.
        bundle.putString("startMethod", "GET");
        bundle.putString("postParams", null);
        bundle.putBoolean("closeButtonHidden", this.closeButtonHidden);
        bundle.putBoolean("canCloseOnOutsideClick", false);
        bundle.putString("ScreenOrientation", DebugUtils.orientationName(this.orientation));
        bundle.putBoolean("disableRound", this.disableRound);
        bundle.putBoolean("disableWindowAnim", false);
        bundle.putBoolean("isShowCustomAnimation", this.showCustomAnimation);
        bundle.putBoolean("disableScreenRecord", false);
        bundle.putString("screenRotateAngle", null);
        bundle.putString("interceptUrl", null);
        return bundle;
    }
}
