/*
 * When run, refreshes the held EditText (or null once it has been collected) through
 * EditTextWatcher with load state 1.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class WeakEditTextRunnable extends TextFilter {
    public final WeakReference<EditText> editText;

    public WeakEditTextRunnable(EditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    @Override
    public final void run() {
        EditTextWatcher.refresh(this.editText.get(), 1);
    }
}
