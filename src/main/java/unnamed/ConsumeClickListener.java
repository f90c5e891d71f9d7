/*
 * Click on a popup's own content: taken and ignored, so it does not reach the wrapper around it,
 * whose click closes the popup.
 */
package unnamed;

import android.view.View;

public final class ConsumeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
