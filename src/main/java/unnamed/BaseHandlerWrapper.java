/*
 * Base of the handler wrappers: optionally holds the insets value it was made from.
 */
package unnamed;

public class BaseHandlerWrapper {
    public r61 source;

    public BaseHandlerWrapper() {
    }

    public BaseHandlerWrapper(r61 source) {
        this.source = source;
    }
}
