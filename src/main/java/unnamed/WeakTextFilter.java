/*
 * Reruns the TextSanitizer over a TextView when onInitialized fires. The view and filter are held
 * weakly so this object keeps neither alive. It acts only if both still exist, the same filter
 * instance is still installed and the view is attached. It then replaces the text only if
 * processing changed it, carrying the selection over.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class WeakTextFilter extends TextFilter {
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public WeakTextFilter(TextView textView, InputFilterProvider inputFilter) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(inputFilter);
    }

    @Override
    public final void onInitialized() {
        TextView textView = (TextView) this.viewRef.get();
        InputFilter filter = (InputFilter) this.filterRef.get();
        if (filter == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                // Identity comparison: another filter that is merely equal does not count.
                if (!(filters[i] == filter)) {
                    continue;
                }
                if (!textView.isAttachedToWindow()) {
                    return;
                }
                CharSequence text = textView.getText();
                TextSanitizer instance = TextSanitizer.get();
                CharSequence sanitized = instance.process(text, 0,
                        text == null ? 0 : text.length()
                );
                // Reference equality: getting the same object back means nothing changed, so
                // setText is skipped.
                if (text == sanitized) {
                    return;
                }
                // Selection is read from the processed text before setText and restored on it
                // afterwards. If only one bound is valid, it becomes a single cursor there.
                int startSelection = Selection.getSelectionStart(sanitized);
                int endSelection = Selection.getSelectionEnd(sanitized);
                textView.setText(sanitized);
                if (sanitized instanceof Spannable) {
                    Spannable spannable = (Spannable) sanitized;
                    if (startSelection >= 0 && endSelection >= 0) {
                        Selection.setSelection(spannable, startSelection, endSelection);
                    } else if (startSelection >= 0) {
                        Selection.setSelection(spannable, startSelection);
                    } else if (endSelection >= 0) {
                        Selection.setSelection(spannable, endSelection);
                    }
                }
                return;
            }
        }
    }
}
