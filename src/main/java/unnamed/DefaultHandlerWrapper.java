package unnamed;

/**
 * A concrete BaseHandlerWrapper whose two constructors pass straight through to the superclass.
 */
public class DefaultHandlerWrapper extends BaseHandlerWrapper {
    public DefaultHandlerWrapper() {
    }

    public DefaultHandlerWrapper(WindowInsetsHolder source) {
        super(source);
    }
}
