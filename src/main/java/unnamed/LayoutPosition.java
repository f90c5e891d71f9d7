/*
 * A laid-out item's position: its view (null when none), whether it is pinned, its offset and its
 * index (SwitchComparator orders them).
 */
package unnamed;

import android.view.View;

public final class LayoutPosition {
    public View view;
    public boolean pinned;
    public int offset;
    public int index;
}
