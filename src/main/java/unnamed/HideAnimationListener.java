/*
 * Runs at the end of an ActionBarHelper animation, and the mode byte selects the work. Mode 0
 * finishes hiding: it resets translations in overlay mode, hides the container and stops its
 * transition. It then ends any pending action mode by calling its callback once and clearing both
 * fields, and finally asks the overlay layout to reapply window insets. Any other mode only clears
 * the current animation and requests a new layout of the container.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

public final class HideAnimationListener extends AnimatorListenerAdapter2 {
  public final byte mode;
  public final ActionBarHelper owner;

  public HideAnimationListener(ActionBarHelper owner, byte mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd() {
    switch(this.mode) {
    case 0:
      if (this.owner.overlayMode) {
        View overlayView = this.owner.overlayView;
        if (overlayView != null) {
          // The translations are reset only when an overlay view exists, so that the hidden bar
          // does not keep an offset.
          overlayView.setTranslationY(0.0F);
          this.owner.actionBarContainer.setTranslationY(0.0F);
        }
      }

      this.owner.actionBarContainer.setVisibility(View.GONE);
      this.owner.actionBarContainer.setTransitioning(false);
      this.owner.currentAnimation = null;
      ActionModeCallback callback = this.owner.actionModeCallback;
      if (callback != null) {
        callback.onDestroyActionMode(this.owner.actionMode);
        // Clearing both fields keeps onDestroyActionMode from running a second time for the same
        // mode.
        this.owner.actionMode = null;
        this.owner.actionModeCallback = null;
      }

      ActionBarOverlayLayout overlayLayout = this.owner.overlayLayout;
      if (overlayLayout != null) {
        WeakHashMap views = ViewHelper.weakViews;
        ViewCompat.requestApplyInsets(overlayLayout);
      }
      break;
    default:
      this.owner.currentAnimation = null;
      this.owner.actionBarContainer.requestLayout();
   }
  }
}
