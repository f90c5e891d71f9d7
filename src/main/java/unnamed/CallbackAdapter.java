/*
 * Platform back callback that runs a Producer when back is invoked (kind 1, BackCallbackHelper).
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class CallbackAdapter implements OnBackInvokedCallback {
    public final Producer callback;
    public final byte kind;

    public CallbackAdapter(Producer callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        callback.invoke();
    }
}
