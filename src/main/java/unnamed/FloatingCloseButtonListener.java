/*
 * Click on a popup's floating close button: closes the popup page.
 */
package unnamed;

import android.view.View;

import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

public final class FloatingCloseButtonListener implements View.OnClickListener {
    public final H5TransparentBaseActivity activity;

    public FloatingCloseButtonListener(H5TransparentBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
