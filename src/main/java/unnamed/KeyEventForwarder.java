package unnamed;

import android.view.KeyEvent;

import io.dcloud.p.y3;

/**
 * Implements superDispatchKeyEvent by calling h on the wrapped y3 delegate and returning its
 * result unchanged.
 */
public final class KeyEventForwarder implements SuperKeyDispatcher {
    public final y3 delegate;

    public KeyEventForwarder(y3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.h(keyEvent);
    }
}
