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
        activity.finish();
    }
}
