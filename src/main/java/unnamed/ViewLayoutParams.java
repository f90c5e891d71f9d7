/*
 * Layout params of a child view with a z-order and a pinned flag (ViewZComparator sorts by them).
 */
package unnamed;

import android.view.ViewGroup;

public class ViewLayoutParams extends ViewGroup.LayoutParams {
    public boolean pinned;
    public int zOrder;

    public ViewLayoutParams(int width, int height) {
        super(width, height);
    }
}
