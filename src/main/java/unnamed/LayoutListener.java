/*
 * A global-layout listener a popup adds to its anchor's view tree (PopupDismissListener removes it).
 */
package unnamed;

import android.view.ViewTreeObserver;

public interface LayoutListener extends ViewTreeObserver.OnGlobalLayoutListener {
}
