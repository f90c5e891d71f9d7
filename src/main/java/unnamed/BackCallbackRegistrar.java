package unnamed;

/**
 * Contract for registering one callback object of type androidx.activity.b.
 */
public interface BackCallbackRegistrar {
    void addBackCallback(androidx.activity.b cb);
}
