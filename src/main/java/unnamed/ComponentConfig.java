/*
 * Base URL of the element, easy pay and ACH checkout pages, the prefix of component tags, and the
 * modules one component is built from.
 */
package unnamed;

public final class ComponentConfig {
    public static final String baseUrl = "https://checkout.example/component";
    public static final String prefix = "ams-";

    public ContextModule context;
    public EarningsModule estimateEarnings;
    public ToolsModule tools;
    public ListModule videoEcpms;
    public ListModule expandedItems;
}
