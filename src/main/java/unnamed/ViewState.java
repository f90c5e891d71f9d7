/*
 * Plain mutable holder for a view's state: its target and anchor views, owner, offsets, render and
 * layout data, pending task, saved bundle and flags. It has no behaviour, and every field keeps
 * its zero, null or false default until a caller sets it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ViewState {
    public View targetView;
    public byte kind;

    public View anchorView;
    public ViewStateOwner owner;
    public int offsetX;
    public int offsetY;

    public RenderState renderState;
    public PendingTask pendingTask;
    public boolean dirty;
    public boolean pinned;
    public LayoutInfo layoutInfo;
    public Bundle savedState;
    public boolean attached;
    public boolean enabled;
    public boolean visible;
    public int index;
}
