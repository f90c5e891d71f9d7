// Stand-in for an obfuscated androidx.lifecycle class (androidx.lifecycle.a, in no served package):
// the lifecycle registry the app hands events to; it keeps the last event handled.
package androidx.lifecycle;

import unnamed.LifecycleEvent;

public class a {
    public LifecycleEvent last;

    public void e(LifecycleEvent event) {
        last = event;
    }
}
