/*
 * Base of the handler wrappers: optionally holds the insets value it was made from.
 */
package unnamed;

public class BaseHandlerWrapper {
    public WindowInsetsHolder source;

    public BaseHandlerWrapper() {
    }

    public BaseHandlerWrapper(WindowInsetsHolder source) {
        this.source = source;
    }
}
