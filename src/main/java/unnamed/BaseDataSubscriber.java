/*
 * Forwards data source callbacks to the abstract handlers and closes the source afterwards in
 * finally, so a handler that throws cannot skip the close. Cancellation and progress are ignored
 * unless overridden.
 */
package unnamed;

/**
 * Closes the data source once a failure, or a result that is already finished, has been handled.
 */
public abstract class BaseDataSubscriber {
    public abstract void onFailureImpl(ReadableResource dataSource);

    public abstract void onNewResultImpl(ReadableResource dataSource);

    public void onCancellation(ReadableResource dataSource) {
    }

    public void onProgressUpdate(ReadableResource dataSource) {
    }

    public void onNewResult(ReadableResource dataSource) {
        Result result = (Result) dataSource;
        // isFinished is read before the handler runs, so the close decision reflects the state at
        // delivery. The cast fails unless dataSource is a Result.
        boolean isFinished = result.isFinished();
        try {
            onNewResultImpl(result);
        } finally {
            if (isFinished) {
                result.close();
            }
        }
    }

    public void onFailure(ReadableResource dataSource) {
        try {
            onFailureImpl(dataSource);
        } finally {
            dataSource.close();
        }
    }
}
