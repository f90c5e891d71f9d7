/*
 * Cancels one back-press callback registration: it removes the callback from the deque held in
 * activityCallback's b field and removes this handle from the callback's cancelHandles. On API 33
 * and above it also clears the callback's enabledListener and calls c() on activityCallback.
 */
package unnamed;

import android.os.Build;

public final class CallbackCancellable implements CancelHandle {

    public final androidx.activity.c activityCallback;
    public final BackPressCallback cancellable;

    public CallbackCancellable(androidx.activity.c activityCallback, BackPressCallback cancellable) {
        this.activityCallback = activityCallback;
        this.cancellable = cancellable;
    }

    @Override
    public final void cancel() {
        androidx.activity.c activityCallback = this.activityCallback;
        CallbackDeque callbacks = activityCallback.b;
        BackPressCallback cancellable = this.cancellable;
        callbacks.remove(cancellable);
        cancellable.cancelHandles.remove(this);
        if (Build.VERSION.SDK_INT >= 33) {
            cancellable.enabledListener = null;
            activityCallback.c();
        }
    }
}
