/*
 * A popup and the view it is anchored to (PopupDismissListener).
 */
package unnamed;

import android.view.View;

public class PopupHost {
    public View anchorView;
}
