/*
 * Turns any checkout event into a true result reported to a MultiCallbackMerger under the
 * "waitWebLaunchTask" name; the event text itself is ignored.
 */
package com.alipay.ams.adapter.element.processor;

import unnamed.CheckoutListener;
import unnamed.MultiCallbackMerger;

public final class WaitWebLaunchListener implements CheckoutListener {
    public final MultiCallbackMerger callback;

    public WaitWebLaunchListener(final MultiCallbackMerger callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckoutEvent(final String event) {
        this.callback.putResult(true, "waitWebLaunchTask");
    }
}
