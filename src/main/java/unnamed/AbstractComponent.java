/*
 * Base of the components that run against a configuration (AppBridgeComponent).
 */
package unnamed;

public abstract class AbstractComponent {
    public final Object config;

    public AbstractComponent(ConfigContext config) {
        this.config = config;
    }
}
