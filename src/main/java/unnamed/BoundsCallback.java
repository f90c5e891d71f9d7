/*
 * Gives a layout's child views and the start and end edges of the children and of the parent, so
 * a check can tell which children are inside the parent's bounds.
 */
package unnamed;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
