/*
 * Text watcher of a glyph-aware text field. While glyphs are not loaded it registers its callback
 * with the GlyphRegistry; refresh redraws the field once loading has finished.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditTextWatcher implements TextWatcher {
    public final EditText editText;
    public boolean enabled = true;
    /**
     * Created on first need and then reused, so the registry is handed the same object on later
     * changes.
     */
    public BitmapHolder initCallback;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * Redraws only when loadState is 1 and the field is non-null and attached; anything else is
     * ignored.
     */
    public static void refresh(EditText editText, int loadState) {
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            editText.invalidate();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes shown in the layout editor, or made while the watcher is disabled, never
        // reach the registry.
        if (editText.isInEditMode() || !enabled) {
            return;
        }
        GlyphRegistry registry = GlyphRegistry.get();
        int state = registry.loadState();
        // Only states 0 and 3 register the callback; in other states a text change does nothing
        // here.
        if (state == 0 || state == 3) {
            if (initCallback == null) {
                initCallback = new BitmapHolder(editText);
            }
            // The callback list is changed under the registry's write lock, which finally releases
            // even if add throws.
            registry.lock.writeLock().lock();
            try {
                registry.callbacks.add(initCallback);
            } finally {
                registry.lock.writeLock().unlock();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
