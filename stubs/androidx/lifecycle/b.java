// Stand-in for an obfuscated androidx.lifecycle class (androidx.lifecycle.b, in no served package):
// the live data a LiveDataObserver watches: its active-observer count (c), the guard flag while that
// count changes (d), and c(observer), the library's hand-over of its value to an observer that
// became active (no value is held here).
package androidx.lifecycle;

import unnamed.LiveDataObserver;

public class b {
    public int c;
    public boolean d;

    public void c(LiveDataObserver observer) {
    }
}
