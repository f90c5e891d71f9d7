package unnamed;

/**
 * A concrete BaseHandlerWrapper whose two constructors pass straight through to the superclass.
 */
public class DefaultHandlerWrapper extends BaseHandlerWrapper {
    public DefaultHandlerWrapper() {
    }

    public DefaultHandlerWrapper(r61 source) {
        super(source);
    }
}
