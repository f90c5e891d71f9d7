/*
 * When run, applies EditTextHelper with 1 to the held EditText, or to null once it has been
 * collected.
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
        EditTextHelper.apply(this.editText.get(), 1);
    }
}
