/*
 * Sorts views so that pinned views come after unpinned ones, each group ordered by ascending
 * zOrder.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class ViewZComparator implements Comparator {

    /**
     * Orders views by their pinned flag (pinned views last), then by z-order.
     */
    @Override
    public final int compare(Object o, Object o2) {
        final View lhsView = (View) o;
        final View rhsView = (View) o2;
        // Both views' layout params must be ViewLayoutParams, or the cast throws; zOrder 3 against
        // 5 returns -2.
        final ViewLayoutParams lhs = (ViewLayoutParams) lhsView.getLayoutParams();
        final ViewLayoutParams rhs = (ViewLayoutParams) rhsView.getLayoutParams();
        if (lhs.pinned != rhs.pinned) {
            return lhs.pinned ? 1 : -1;
        }
        return lhs.zOrder - rhs.zOrder;
    }
}
