/*
 * Click on a popup's close button: closes the popup page.
 */
package unnamed;

import android.view.View;

import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

public final class CloseButtonListener implements View.OnClickListener {
    public final H5TransparentBaseActivity activity;

    public CloseButtonListener(H5TransparentBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The container hears of it (EVENT_POPUP_CLOSE_BUTTON_CLICK, logged as "OnlyClose").
        activity.postEvent("EVENT_POPUP_CLOSE_BUTTON_CLICK");
        activity.finish();
    }
}
