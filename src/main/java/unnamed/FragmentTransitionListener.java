/*
 * Finishes an animator-driven fragment transition. When the Animator ends, it ends the container's
 * view transition for the animated view, applies the operation's final visibility on pops, marks
 * the animation effect complete, and logs at verbose level.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class FragmentTransitionListener extends AnimatorListenerAdapter {
    public final FragmentOperation operation;
    public final AnimationEffect animationsHelper;
    public final View viewToAnimate;
    public final TransitionContainer transitionInfo;
    public final boolean isPop;

    public FragmentTransitionListener(
            TransitionContainer transitionInfo, View viewToAnimate, boolean isPop,
            FragmentOperation operation,
            AnimationEffect animationsHelper
    ) {
        super();
        this.transitionInfo = transitionInfo;
        this.viewToAnimate = viewToAnimate;
        this.isPop = isPop;
        this.operation = operation;
        this.animationsHelper = animationsHelper;
    }

    @Override
    public final void onAnimationEnd(Animator anim) {
        ViewGroup container = transitionInfo.container;
        View animatingView = viewToAnimate;
        // Releases the container's hold on the view from a matching startViewTransition, so a view
        // already removed can leave the hierarchy.
        container.endViewTransition(animatingView);
        // Final visibility is applied only for pops; other transitions leave the view's visibility
        // as it is.
        if (isPop) {
            final int finalVisibility = operation.finalVisibility;
            DebugUtils.applyVisibility(animatingView, finalVisibility);
        }
        // complete() runs after the view has been released and its visibility set, so anything it
        // triggers sees the view in its final state.
        animationsHelper.complete();
        if (DrawerPresenter.isLoggable(Log.VERBOSE)) {
            String msg = "Animator from operation " + operation + " has ended.";
            Log.v("FragmentManager", msg);
        }
    }
}
