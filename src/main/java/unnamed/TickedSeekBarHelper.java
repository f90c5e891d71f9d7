/*
 * Adds tick marks to a seek bar on top of ProgressBarHelper's attribute handling.
 * loadFromAttributes reads the thumb, the tick drawable and the tick tint list and mode from the
 * seek bar style attributes. applyTickTint applies any tint that was given to a mutated copy of
 * the tick drawable. drawTickMarks paints one tick at each step from 0 to max across the padded
 * width, centered vertically. The hasTick flags record whether a tint was given, so without the
 * attributes the drawable's own tint is kept.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.welnevik.app.R;

public final class TickedSeekBarHelper extends ProgressBarHelper {
    public Drawable tickMark = null;
    public final AppSeekBar view;
    public ColorStateList tickTintList = null;
    public PorterDuff.Mode tickTintMode = null;
    public boolean hasTickTint = false;
    public boolean hasTickTintMode = false;

    public TickedSeekBarHelper(AppSeekBar seekBar) {
        super(seekBar, (byte) 1);
        this.view = seekBar;
    }

    @Override // unnamed.ProgressBarHelper
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        // The style argument i is ignored, and seekBarStyle is always used.
        super.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
        Context context = this.view.getContext();
        int[] iArr = StyleableAttrs.seekBarAttrs;
        FetcherContext fetcherContext = FetcherContext.obtain(context, attributeSet, iArr, R.attr.seekBarStyle);
        TypedArray typedArray = (TypedArray) fetcherContext.typedArray;
        AppSeekBar seekBar = this.view;
        ViewCompatHolder.saveAttributeData(seekBar, seekBar.getContext(), iArr, attributeSet, (TypedArray) fetcherContext.typedArray, R.attr.seekBarStyle);
        // The thumb is replaced only when the attribute supplies one.
        Drawable thumb = fetcherContext.getDrawableIfKnown(0);
        if (thumb != null) {
            this.view.setThumb(thumb);
        }
        Drawable newTickMark = fetcherContext.getDrawable(1);
        // The old tick is detached from the view so it no longer invalidates it.
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            // The new tick gets the view as callback, plus the view's layout direction and current
            // drawable state, so it draws in the right state at once.
            newTickMark.setCallback(this.view);
            newTickMark.setLayoutDirection(this.view.getLayoutDirection());
            if (newTickMark.isStateful()) {
                newTickMark.setState(this.view.getDrawableState());
            }
            // This call still uses the tint values from before this load. applyTickTint runs again
            // at the end, after the new values are read.
            applyTickTint();
        }
        this.view.invalidate();
        if (typedArray.hasValue(3)) {
            this.tickTintMode = TintModeParser.parseTintMode(typedArray.getInt(3, -1), this.tickTintMode);
            this.hasTickTintMode = true;
        }
        if (typedArray.hasValue(2)) {
            this.tickTintList = fetcherContext.getColorStateList(2);
            this.hasTickTint = true;
        }
        // The typed array is recycled here, so fetcherContext must not be read after this.
        fetcherContext.recycle();
        applyTickTint();
    }

    public final void applyTickTint() {
        Drawable drawable = this.tickMark;
        if (drawable == null || (!this.hasTickTint && !this.hasTickTintMode)) {
            return;
        }
        // mutate gives this drawable its own state, so tinting doesn't change other drawables that
        // share it.
        Drawable drawableMutate = drawable.mutate();
        this.tickMark = drawableMutate;
        if (this.hasTickTint) {
            drawableMutate.setTintList(this.tickTintList);
        }
        if (this.hasTickTintMode) {
            this.tickMark.setTintMode(this.tickTintMode);
        }
        if (this.tickMark.isStateful()) {
            this.tickMark.setState(this.view.getDrawableState());
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            int max = this.view.getMax();
            // A max of 0 or 1 draws no ticks.
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                // Bounds are centered on the origin, and a negative intrinsic size uses a
                // half-size of 1, giving a 2x2 box.
                int i = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                int i2 = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
                this.tickMark.setBounds(-i, -i2, i, i2);
                // Spacing between ticks, e.g. width 220 with 10 padding on each side and max 4
                // gives 200 / 4 = 50, so five ticks are drawn at 0, 50, 100, 150 and 200.
                float width = (float) ((this.view.getWidth() - this.view.getPaddingLeft()) - this.view.getPaddingRight()) / max;
                int iSave = canvas.save();
                // Moving to the left padding and the vertical center puts each centered tick on
                // the track line.
                canvas.translate(this.view.getPaddingLeft(), this.view.getHeight() / 2);
                for (int i3 = 0; i3 <= max; i3++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                canvas.restoreToCount(iSave);
            }
        }
    }
}
