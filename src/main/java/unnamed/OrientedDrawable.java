/*
 * Draws another drawable rotated by a rotation angle, or by the angle an EXIF orientation calls for
 * (3: 180, 6: 90, 8: 270 degrees).
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class OrientedDrawable extends DrawableWrapper {
    public final int rotationAngle;
    public final int exifOrientation;

    public OrientedDrawable(Drawable drawable, int rotationAngle, int exifOrientation) {
        super(drawable);
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;
    }

    /**
     * A positive rotationAngle takes precedence and is reduced modulo 360, so 450 gives 90. Zero
     * or a negative angle falls back to the EXIF code, and any code other than 3, 6 or 8 means no
     * rotation.
     */
    public int degrees() {
        if (rotationAngle > 0) {
            return rotationAngle % 360;
        }
        switch (exifOrientation) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int degrees = degrees();
        if (degrees == 0) {
            super.draw(canvas);
            return;
        }
        Rect bounds = getBounds();
        // Saving and then restoring to this count keeps the rotation from affecting anything drawn
        // on the canvas afterwards.
        int saveCount = canvas.save();
        canvas.rotate(degrees, bounds.exactCenterX(), bounds.exactCenterY());
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Drawable drawable = getDrawable();
        // Only quarter turns (90 or 270) need swapped bounds. At 0 or 180 degrees the wrapped
        // drawable takes the bounds as given.
        if (drawable == null || degrees() % 180 != 90) {
            super.onBoundsChange(bounds);
            return;
        }
        // The wrapped drawable gets the swapped size, centred on the same point, so it fills the
        // bounds once rotated. Bounds 0,0,200,100 give 50,-50,150,150.
        int width = bounds.height();
        int height = bounds.width();
        int left = bounds.left + (bounds.width() - width) / 2;
        int top = bounds.top + (bounds.height() - height) / 2;
        drawable.setBounds(left, top, left + width, top + height);
    }

    @Override
    public int getIntrinsicWidth() {
        // On a quarter turn the wrapped drawable's height is reported as the width, so layouts
        // size for the rotated image.
        return degrees() % 180 == 90 ? super.getIntrinsicHeight() : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return degrees() % 180 == 90 ? super.getIntrinsicWidth() : super.getIntrinsicHeight();
    }
}
