/*
 * Makes a value on request. Callers name the one method call or invoke; an implementation gives
 * one of them and the other leads to it.
 */
package unnamed;

public interface Producer {
    default Object call() {
        return invoke();
    }

    default Object invoke() {
        return call();
    }
}
