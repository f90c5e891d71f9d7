/*
 * Receives one result. Callers name delivering it in several ways (callback, onActivityResult,
 * setResult); an implementation gives one of the first two and the others lead to it. A failure
 * handed to setException is logged.
 */
package unnamed;

public interface ResultCallback<T> {
    default void callback(T result) {
        onActivityResult(result);
    }

    default void onActivityResult(T result) {
        callback(result);
    }

    default void setResult(T result) {
        callback(result);
    }

    default void setException(Exception error) {
        Logger.error("ResultCallback", String.valueOf(error.getMessage()), error);
    }
}
