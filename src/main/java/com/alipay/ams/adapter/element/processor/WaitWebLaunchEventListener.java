/*
 * A CheckoutListener that answers every checkout event, whatever its text, by reporting true to
 * its MultiCallbackMerger under the name "waitWebLaunchTask".
 */
package com.alipay.ams.adapter.element.processor;

import unnamed.CheckoutListener;
import unnamed.MultiCallbackMerger;

public final class WaitWebLaunchEventListener implements CheckoutListener {
    public final MultiCallbackMerger callback;

    public WaitWebLaunchEventListener(final MultiCallbackMerger callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckoutEvent(final String event) {
        this.callback.putResult(true, "waitWebLaunchTask");
    }
}
