/*
 * A CheckoutListener that answers every checkout event, whatever its text, by reporting true to
 * its TaskResultCallback under the name "waitWebLaunchTask".
 */
package com.alipay.ams.adapter.element.processor;

import unnamed.CheckoutListener;
import unnamed.TaskResultCallback;

public final class WaitWebLaunchEventListener implements CheckoutListener {
    public final TaskResultCallback callback;

    public WaitWebLaunchEventListener(final TaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckoutEvent(final String event) {
        this.callback.onResult(true, "waitWebLaunchTask");
    }
}
