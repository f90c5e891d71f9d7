package unnamed;

/**
 * Exposes one shared SharedComponent instance and a default IntSpec built from zero.
 */
public final class SharedSingletons implements SharedComponent {
    public static final SharedSingletons INSTANCE;
    public static final IntSpec defaultConfig;

    static {
        INSTANCE = new SharedSingletons();
        defaultConfig = new IntSpec(0);
    }
}
