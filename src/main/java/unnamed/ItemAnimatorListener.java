/*
 * Listens to an ItemAnimator's per-item ViewPropertyAnimator. The constructors differ only in
 * parameter order, and that order sets phase: (animation, view) gives phase 0 for a remove and
 * (view, animation) gives phase 1 for an add. When an animation ends, the listener detaches
 * itself, reports the holder finished, drops it from the matching tracking list and asks the
 * animator to finish if nothing remains.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final byte phase;
    public final ItemAnimator itemAnimator;
    public final androidx.recyclerview.widget.p viewHolder;
    public final ViewPropertyAnimator animation;
    public final View view;

    public ItemAnimatorListener(ItemAnimator itemAnimator, androidx.recyclerview.widget.p viewHolder, ViewPropertyAnimator animation, View view) {
        this.phase = (byte) 0;
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.animation = animation;
        this.view = view;
    }

    public ItemAnimatorListener(ItemAnimator itemAnimator, androidx.recyclerview.widget.p viewHolder, View view, ViewPropertyAnimator animation) {
        this.phase = (byte) 1;
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.phase) {
            case 1:
                // A cancelled add restores full alpha so the item is not left half faded; phase 0
                // defers to the adapter's empty default.
                this.view.setAlpha(1.0F);
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.phase) {
            case 0:
                // Clearing the listener first stops this listener from firing again for later
                // animations on the same view.
                this.animation.setListener(null);
                // The removed view gets its alpha back to 1 so it does not keep the faded value.
                this.view.setAlpha(1.0F);
                this.itemAnimator.dispatchAnimationFinished(this.viewHolder);
                this.itemAnimator.removeAnimations.remove(this.viewHolder);
                this.itemAnimator.dispatchFinishedWhenDone();
                break;
            default:
                // Mirrors phase 0 with addAnimations and leaves alpha alone, because the add
                // animation itself drives it.
                this.animation.setListener(null);
                this.itemAnimator.dispatchAnimationFinished(this.viewHolder);
                this.itemAnimator.addAnimations.remove(this.viewHolder);
                this.itemAnimator.dispatchFinishedWhenDone();
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.phase) {
            case 0:
                this.itemAnimator.getClass();
                break;
            default:
                this.itemAnimator.getClass();
                break;
        }
    }
}
