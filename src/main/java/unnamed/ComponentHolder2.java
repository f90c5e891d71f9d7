/*
 * Component holding a public BridgeMessage, tagged once at class load as ComponentConfig.prefix
 * plus "component-app".
 */
package unnamed;

public final class ComponentHolder2 extends AbstractComponent {
    public static final String componentTag = ArrayUtils.join(ComponentConfig.prefix, "component-app");
    public BridgeMessage component;

    public ComponentHolder2(ConfigContext context) {
        super(context);
    }
}
