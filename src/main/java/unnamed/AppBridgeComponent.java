/*
 * Component holding a public BridgeMessage, tagged once at class load as ComponentConfig.prefix
 * plus "component-app".
 */
package unnamed;

public final class AppBridgeComponent extends AbstractComponent {
    public static final String componentTag = ArrayUtils.join(ComponentConfig.prefix, "component-app");
    public BridgeMessage component;

    public AppBridgeComponent(ConfigContext context) {
        super(context);
    }
}
