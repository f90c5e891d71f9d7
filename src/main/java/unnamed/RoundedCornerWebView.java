/*
 * WebView that can mask its corners. When clipRoundCorners is true, onDraw erases everything
 * outside a rounded rectangle the size of the view, using the size stored in onSizeChanged and the
 * radii in cornerRadii.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.webkit.WebView;

public final class RoundedCornerWebView extends WebView {
    public int viewHeight;
    public int viewWidth;
    /**
     * Eight values, an x and y radius for each corner, ordered top-left, top-right, bottom-right,
     * bottom-left as Path.addRoundRect expects.
     */
    public final float[] cornerRadii = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    public boolean clipRoundCorners = false;

    public RoundedCornerWebView(Context context) {
        super(context);
        // Unit 1 is density-independent pixels, so this is 12 dp. Only the first four entries are
        // set, so only the top-left and top-right corners are rounded.
        float applyDimension = TypedValue.applyDimension(1, 12.0f, context.getResources().getDisplayMetrics());
        float[] radii = this.cornerRadii;
        radii[0] = applyDimension;
        radii[1] = applyDimension;
        radii[2] = applyDimension;
        radii[3] = applyDimension;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.clipRoundCorners) {
            Path path = new Path();
            // The inverse fill makes the path cover the area outside the rounded rectangle, so the
            // CLEAR paint erases just the corners.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            // Top and bottom are offset by scrollY because the canvas is in content coordinates;
            // without the offset the mask would scroll off with the page.
            path.addRoundRect(new RectF(0.0f, (float) getScrollY(), (float) this.viewWidth, (float) (getScrollY() + this.viewHeight)), this.cornerRadii, Path.Direction.CW);
            Paint paint = new Paint();
            paint.setColor(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Unlike the constructor, rounds all four corners, then invalidates so the next draw uses the
     * new radii. Masking still happens only while clipRoundCorners is true.
     */
    public void setRoundCorner(Context context) {
        float applyDimension = TypedValue.applyDimension(1, 12.0f, context.getResources().getDisplayMetrics());
        float[] radii = this.cornerRadii;
        radii[0] = applyDimension;
        radii[1] = applyDimension;
        radii[2] = applyDimension;
        radii[3] = applyDimension;
        radii[4] = applyDimension;
        radii[5] = applyDimension;
        radii[6] = applyDimension;
        radii[7] = applyDimension;
        invalidate();
    }
}
