/*
 * Options for a page shown as a popup over the given activity.
 */
package unnamed;

import android.app.Activity;

public final class H5PopupPage extends WebViewOptions {
    public float cornerRadius;

    public H5PopupPage(Activity activity, String url) {
        super(url);
        this.activity = activity;
    }
}
