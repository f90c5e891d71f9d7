/*
 * Input connection of a text field that deletes whole glyph spans when the input method deletes
 * around the cursor.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public final class EditorConnection extends InputConnectionWrapper implements EditConnection {
    public final EditText editText;

    public EditorConnection(EditorInfo info, InputConnection connection, EditText editText) {
        // Passing false makes the wrapper's target fixed, so setTarget cannot swap the wrapped
        // connection later.
        super(connection, false);
        this.editText = editText;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // The glyph-aware deletion runs first. Only when it returns false does the wrapped
        // connection's plain deletion run, so a handled delete is not applied twice.
        return WebPreRenderPool.deleteSurroundingText(this, editText.getEditableText(), beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Same order as above, but true makes the lengths count code points, so a surrogate pair
        // counts as one.
        return WebPreRenderPool.deleteSurroundingText(this, editText.getEditableText(), beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
