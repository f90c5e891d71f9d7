/*
 * Wraps a text field's key listener so that a delete key removes a whole glyph span at the cursor
 * at once; every other key goes to the wrapped listener.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Intercepts delete keys: backward and forward delete go first to
 * WebPreRenderPool.handleDeleteKey. Only when it declines does the key reach the delegate, which
 * also gets every other call unchanged.
 */
public final class KeyListenerWrapper implements KeyListener {
    public final KeyListener delegate;

    public KeyListenerWrapper(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The last argument gives the direction: false for backward delete, true for forward
            // delete.
            handled = WebPreRenderPool.handleDeleteKey(content, event, false);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            handled = WebPreRenderPool.handleDeleteKey(content, event, true);
        } else {
            handled = false;
        }
        if (handled) {
            // The delegate is skipped here, so meta state is reset the way a key listener does
            // after consuming a keypress; without this, a one-shot shift could carry over to the
            // next key.
            MetaKeyKeyListener.adjustMetaAfterKeypress(content);
            return true;
        }
        return delegate.onKeyDown(view, content, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, content, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return delegate.onKeyOther(view, content, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }
}
