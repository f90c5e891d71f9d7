/*
 * Rating bar whose width, once its helper holds a sampled tile bitmap, is that tile repeated once
 * per star; it keeps the height the platform measured.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.welnevik.app.R;

public final class MaskedRatingBar extends RatingBar {
    public final Callback maskHelper;

    public MaskedRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.ratingBarStyle);
        ThemeColors.checkTheme(getContext(), this);
        Callback helper = new Callback(this, (byte) 1);
        this.maskHelper = helper;
        helper.loadFromAttributes(attributeSet, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap bitmap = (Bitmap) this.maskHelper.sampleTile;
        if (bitmap != null) {
            // Example: a 24-pixel tile with five stars asks for 120 pixels, which
            // resolveSizeAndState then limits to what the parent's spec allows.
            setMeasuredDimension(View.resolveSizeAndState(bitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}
