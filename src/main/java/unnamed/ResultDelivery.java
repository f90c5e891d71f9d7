package unnamed;

/**
 * Delivers one captured result to a BaseDataSubscriber when run. Exactly one callback fires:
 * onFailure if failed, otherwise onCancellation if cancelled, otherwise onNewResult, so failed
 * wins when both flags are set.
 */
public final class ResultDelivery implements Runnable {
    public final BaseDataSubscriber callback;
    public final boolean cancelled;
    public final boolean failed;
    public final Result result;

    public ResultDelivery(Result result, boolean failed, BaseDataSubscriber callback, boolean cancelled) {
        this.result = result;
        this.failed = failed;
        this.callback = callback;
        this.cancelled = cancelled;
    }

    @Override
    public final void run() {
        if (this.failed) {
            this.callback.onFailure(this.result);
            return;
        }
        if (this.cancelled) {
            this.callback.onCancellation(this.result);
            return;
        }
        this.callback.onNewResult(this.result);
    }
}
