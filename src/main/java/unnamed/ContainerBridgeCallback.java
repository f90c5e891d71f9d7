/*
 * The bridge callback a container registers with PluginManager for its instance.
 */
package unnamed;

public final class ContainerBridgeCallback {
    public final ContainerService container;
    public final byte kind;

    public ContainerBridgeCallback(ContainerService container, byte kind) {
        this.container = container;
        this.kind = kind;
    }
}
