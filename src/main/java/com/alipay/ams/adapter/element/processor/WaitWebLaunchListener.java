/*
 * Turns any checkout event into a true result reported to a TaskResultCallback under the
 * "waitWebLaunchTask" name; the event text itself is ignored.
 */
package com.alipay.ams.adapter.element.processor;

import unnamed.CheckoutListener;
import unnamed.TaskResultCallback;

public final class WaitWebLaunchListener implements CheckoutListener {
    public final TaskResultCallback callback;

    public WaitWebLaunchListener(final TaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckoutEvent(final String event) {
        this.callback.onResult(true, "waitWebLaunchTask");
    }
}
