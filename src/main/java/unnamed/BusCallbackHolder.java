/*
 * Pending answer to a call sent to a page: JsBridge keeps it under the call's callbackId and hands
 * the page's reply to callback.
 */
package unnamed;

public final class BusCallbackHolder {
    public final BusContext callback;

    public BusCallbackHolder(BusContext callback) {
        this.callback = callback;
    }
}
