/*
 * What a half-land popup keeps while it shows: its content view, the global-layout listener added
 * to that view's tree (so the same one can be removed), the callback that listener reports to, and
 * whether the soft keyboard was last seen shown.
 */
package unnamed;

public final class LayoutState {
    public boolean shown;
    public Object callback;
    public Object contentView;
    public Object layoutListener;
}
