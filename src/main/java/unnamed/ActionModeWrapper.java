/*
 * An action mode whose title, subtitle, custom view and title-optional flag all live on the
 * presenter's context bar view, while its own menu sends item selections back through
 * onMenuItemSelected to the callback's delegate. The mode counts as live only while it is
 * presenter.activeMode, and finish and invalidate return at once otherwise. finish either hands
 * destruction straight to the callback or, while the presenter is animating or split, parks this
 * mode and its callback on the presenter. It then clears callback, so later menu events are
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements MenuCallback {
    public final LayoutInfo menu;
    public final ActionBarHelper presenter;
    public final Context context;
    public Callback callback;
    /**
     * Only a weak reference is kept, so getCustomView returns null if no view was set or once the
     * view has been collected.
     */
    public WeakReference customViewRef;

    public ActionModeWrapper(ActionBarHelper actionbarhelper, Context context1, Callback callback1) {
        presenter = actionbarhelper;
        context = context1;
        callback = callback1;
        LayoutInfo layoutinfo = new LayoutInfo(context1);
        layoutinfo.iconsVisible = true;
        menu = layoutinfo;
        // Registering this object as the menu's callback is what routes selections to
        // onMenuItemSelected and prepare notices to onMenuModeChange.
        menu.callback = this;
    }

    @Override
    public final void finish() {
        if (this != presenter.activeMode)
            return;

        // While the bar is animating or split, destruction is deferred to the presenter
        boolean deferred = presenter.animating || presenter.splitVisible;
        if (deferred) {
            presenter.splitMode = this;
            presenter.splitCallback = callback;
        } else {
            callback.dispatchDestroy(this);
        }
        // Once callback is null, onMenuItemSelected returns false and onMenuModeChange does nothing,
        // even if the menu is still on screen.
        callback = null;
        presenter.updateVisibility(false);
        ActionBarContextView contextview = presenter.contextView;
        if (contextview.k == null)
            contextview.e();
        presenter.overlay.setHideOnContentScrollEnabled(presenter.hideOnContentScrollEnabled);
        // Clearing activeMode last makes any later finish or invalidate on this instance return
        // early, so the teardown above runs at most once per activation.
        presenter.activeMode = null;
    }

    @Override
    public final View getCustomView() {
        android.view.View view;
        if (customViewRef != null)
            view = (android.view.View) customViewRef.get();
        else
            view = null;
        return view;
    }

    @Override
    public final LayoutInfo getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new SupportMenuInflater(context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return presenter.contextView.getSubtitle();
    }

    @Override
    public final boolean onMenuItemSelected(LayoutInfo menubuilder, MenuItem menuitem) {
        if (callback != null)
            return ((ActionModeCallback) callback.delegate).onActionItemClicked(this, menuitem);
        return false;
    }

    @Override
    public final CharSequence getTitle() {
        return presenter.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        if (this != presenter.activeMode)
            return;

        LayoutInfo menubuilder = menu;
        // The prepare call is bracketed by startDispatch and stopDispatch, and the finally block
        // makes stopDispatch run even if the callback throws.
        menubuilder.startDispatch();
        try {
            callback.dispatchPrepare(this, menubuilder);
        } finally {
            menubuilder.stopDispatch();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return presenter.contextView.s;
    }

    @Override
    public final void setCustomView(View view) {
        presenter.contextView.setCustomView(view);
        customViewRef = new WeakReference(view);
    }

    @Override
    public final void setSubtitleRes(int i) {
        // The resource id is resolved through the presenter's context, not this mode's own context
        // field.
        setSubtitle(presenter.context.getResources().getString(i));
    }

    @Override
    public final void setSubtitle(CharSequence charsequence) {
        presenter.contextView.setSubtitle(charsequence);
    }

    @Override
    public final void setTitleRes(int i) {
        setTitle(presenter.context.getResources().getString(i));
    }

    @Override
    public final void setTitle(CharSequence charsequence) {
        presenter.contextView.setTitle(charsequence);
    }

    @Override
    public final void setTitleOptional(boolean flag) {
        titleOptional = flag;
        presenter.contextView.setTitleOptional(flag);
    }

    @Override
    public final void onMenuModeChange(LayoutInfo layoutinfo) {
        if (callback != null) {
            // Re-runs the prepare callback through invalidate, then closes the context view's
            // popup if one is showing.
            invalidate();
            PopupHelper popuphelper = presenter.contextView.d;
            if (popuphelper != null)
                popuphelper.dismiss();
        }
    }
}
