/*
 * When the popup closes, removes the given global-layout listener from the anchor view's tree
 * observer, so that listener gets no layout callbacks after the popup is gone.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupHost popup;
    public final LayoutListener layoutListener;

    @Override
    public final void onDismiss() {
        ViewTreeObserver viewtreeobserver = popup.anchorView.getViewTreeObserver();
        if (viewtreeobserver != null) {
            viewtreeobserver.removeGlobalOnLayoutListener(layoutListener);
        }
    }

    public PopupDismissListener(PopupHost PopupHost, LayoutListener LayoutListener1) {
        popup = PopupHost;
        layoutListener = LayoutListener1;
    }
}
