/*
 * Wraps the platform back-invoked dispatcher calls behind one shared instance, taking untyped
 * parameters and casting them, so callers never name OnBackInvokedDispatcher or
 * OnBackInvokedCallback themselves.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

public final class BackCallbackHelper {

    @NonNull
    public static final BackCallbackHelper INSTANCE;

    public final OnBackInvokedCallback createCallback(@NonNull Producer callback) {
        return new CallbackAdapter(callback, (byte) 1);
    }

    /**
     * Both arguments must already be the platform types, or the casts throw ClassCastException.
     */
    public final void registerCallback(@NonNull Object onBackInvokedDispatcher, int priority, @NonNull Object callback) {
        ((OnBackInvokedDispatcher) onBackInvokedDispatcher).registerOnBackInvokedCallback(priority, (OnBackInvokedCallback) callback);
    }

    public final void unregisterCallback(@NonNull Object onBackInvokedDispatcher, @NonNull Object callback) {
        ((OnBackInvokedDispatcher) onBackInvokedDispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }

    static {
        INSTANCE = new BackCallbackHelper();
    }

}
