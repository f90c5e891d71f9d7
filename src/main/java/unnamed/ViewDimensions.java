/*
 * Layout params with a width, a height and margins (ProgressLayoutParams).
 */
package unnamed;

import android.view.ViewGroup;

public class ViewDimensions extends ViewGroup.MarginLayoutParams {
    public ViewDimensions(int width, int height) {
        super(width, height);
    }
}
