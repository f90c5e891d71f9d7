/*
 * Attribute sets read by obtainStyledAttributes. In editText, index 14 is emojiCompatEnabled; the
 * framework attributes before it are sorted, as obtainStyledAttributes requires.
 */
package unnamed;

import com.welnevik.app.R;

import java.util.Arrays;

public final class Styleables {
    public static final int[] editText;

    static {
        int[] attrs = {
                android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor,
                android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColorHint,
                android.R.attr.inputType, android.R.attr.imeOptions, android.R.attr.drawableLeft,
                android.R.attr.drawableTop, android.R.attr.drawableRight, android.R.attr.drawableBottom,
                android.R.attr.drawableStart, android.R.attr.drawableEnd, R.attr.emojiCompatEnabled};
        Arrays.sort(attrs, 0, 14);
        editText = attrs;
    }
}
