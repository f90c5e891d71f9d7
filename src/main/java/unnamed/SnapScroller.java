/*
 * Smooth scroller that settles a RecyclerView on its snap position. When the target view is found,
 * it asks the snap helper how far the view is from its final snap spot. It then fills the action's
 * fields with dx, dy, a deceleration time and the interpolator. Mode 0 requires a
 * PagerSnapProvider helper and limits the scroll time.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class SnapScroller extends SmoothScroller {
    public final byte mode;
    public final SnapProvider helper;

    public SnapScroller(SnapProvider helper, Context context, byte mode) {
        super(context);
        this.mode = mode;
        this.helper = helper;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (mode){
            case 0:
                return 100.0F / displayMetrics.densityDpi;
            default:
                return 100.0F / displayMetrics.densityDpi;
        }
    }

    // mode 0 caps the scroll time at 100
    @Override
    public int calculateTimeForScrolling(int dx) {
        switch (mode){
            case 0:
                return Math.min(100, super.calculateTimeForScrolling(dx));

            default:
                return super.calculateTimeForScrolling(dx);
        }

    }

    @Override
    public final void onTargetFound(View targetView, ScrollState state, androidx.recyclerview.widget.m action) {
        switch (mode){
            case 0: {
                // In mode 0 the helper must be a PagerSnapProvider, or this cast throws.
                PagerSnapProvider pagerHelper = (PagerSnapProvider) this.helper;
                int[] snapDistances = pagerHelper.calculateDistanceToFinalSnap(pagerHelper.mRecyclerView.getLayoutManager(), targetView);
                int dx = snapDistances[0];
                int dy = snapDistances[1];
                // The larger axis decides the duration: dx -300 and dy 40 pass 300.
                int time = this.calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                // When the time is 0 or less, the action keeps its current values.
                if (time > 0) {
                    DecelerateInterpolator decelerateInterpolator = this.mDecelerateInterpolator;
                    action.a = dx;
                    action.b = dy;
                    action.c = time;
                    action.e = decelerateInterpolator;
                    action.f = true;
                }
                break;
            }
            default:
                // With no RecyclerView attached to the helper, the default mode leaves the action
                // untouched.
                RecyclerView recyclerView1 = this.helper.mRecyclerView;
                if (recyclerView1 != null) {
                    int[] snapDistances = this.helper.calculateDistanceToFinalSnap(recyclerView1.getLayoutManager(), targetView);
                    int dx = snapDistances[0];
                    int dy = snapDistances[1];
                    int time = this.calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                    if (time > 0) {
                        DecelerateInterpolator decelerateInterpolator = this.mDecelerateInterpolator;
                        action.a = dx;
                        action.b = dy;
                        action.c = time;
                        action.e = decelerateInterpolator;
                        action.f = true;
                    }
                }
                break;

        }

    }
}
