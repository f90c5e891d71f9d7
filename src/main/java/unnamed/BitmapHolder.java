/*
 * Callback a text field registers with the GlyphRegistry while glyphs load; it refreshes the field
 * once loading has finished.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class BitmapHolder {
    public final WeakReference<EditText> editText;

    public BitmapHolder(EditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    public void onInitialized() {
        EditTextWatcher.refresh(editText.get(), 1);
    }
}
