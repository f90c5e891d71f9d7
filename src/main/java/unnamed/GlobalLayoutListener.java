/*
 * Watches a popup's content view on each layout pass: the part of the root view not covered by the
 * visible display frame is taken as the soft keyboard, shown when it is over 15% of the root
 * height. Each change of that state is kept in the LayoutState and reported to its PopupCallback.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class GlobalLayoutListener implements LayoutListener {
    public final LayoutState state;
    public final byte kind;

    public GlobalLayoutListener(LayoutState state, byte kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        View contentView = (View) state.contentView;
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = contentView.getRootView().getHeight();
        int keypadHeight = rootHeight - (rect.bottom - rect.top);
        boolean shown = keypadHeight > rootHeight * 0.15;
        if (shown != state.shown) {
            state.shown = shown;
            ((PopupCallback) state.callback).onKeyboardChanged(shown, keypadHeight);
        }
    }
}
