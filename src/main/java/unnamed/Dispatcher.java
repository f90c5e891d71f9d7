/*
 * ValueWriter extension that dispatches an action to a target, reporting through a callback.
 */
package unnamed;

public interface Dispatcher extends ValueWriter {
    void dispatch(Target target, Object action, Callback callback);
}
