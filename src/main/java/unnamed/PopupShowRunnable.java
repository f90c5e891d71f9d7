/*
 * Deferred UI work for a WindowDelegate, with mode choosing one of two tasks. Mode 0 runs a posted
 * panel invalidation: it invalidates panel 0 and/or 108 from the bits in pendingPanelFeatures,
 * then clears the pending state. Any other mode shows the popup window over the content view and
 * makes the content visible, fading it in when the root view is installed and laid out.
 */
package unnamed;

import android.view.View;

public final class PopupShowRunnable implements Runnable {

    public final byte mode;
    public final WindowDelegate popup;

    public PopupShowRunnable(WindowDelegate delegate, byte b) {
        this.mode = b;
        this.popup = delegate;
    }

    @Override
    public final void run() {
        WindowDelegate delegate = this.popup;
        switch (this.mode) {
            case 0:
                // Bit 1 selects panel 0 and bit 4096 selects 108, so a pending value of 4097
                // invalidates both.
                if ((delegate.pendingPanelFeatures & 1) != 0) {
                    delegate.invalidatePanel(0);
                }
                if ((delegate.pendingPanelFeatures & 4096) != 0) {
                    delegate.invalidatePanel(108);
                }
                // Clearing both lets the next invalidation be posted again.
                delegate.panelInvalidatePosted = false;
                delegate.pendingPanelFeatures = 0;
                break;
            default:
                delegate.popupWindow.showAtLocation(delegate.contentView, 55, 0, 0);
                ViewFadeAnimation fadeAnimation = delegate.fadeAnimation;
                // A fade still running is cancelled so it can't conflict with the new state.
                if (fadeAnimation != null) {
                    fadeAnimation.cancel();
                }
                View rootView = delegate.rootView;
                // Without an installed, laid-out root view, no fade runs and the content is set
                // fully visible at once.
                if (!delegate.rootInstalled || rootView == null || !rootView.isLaidOut()) {
                    delegate.contentView.setAlpha(1.0f);
                    delegate.contentView.setVisibility(0);
                    break;
                } else {
                    delegate.contentView.setAlpha(0.0f);
                    ViewFadeAnimation animation = ViewCompatHolder.animate(delegate.contentView);
                    animation.alpha(1.0f);
                    delegate.fadeAnimation = animation;
                    // The listener gets this runnable, so it can act on the delegate when the fade
                    // ends.
                    animation.setListener(new PopupFadeListener(this, (byte) 0));
                    break;
                }
        }
    }
}
