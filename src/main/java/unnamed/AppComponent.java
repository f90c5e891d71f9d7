/*
 * The component built from the five modules of a ComponentConfig; ComponentFactory creates it for
 * WebViewPresenter.get().
 */
package unnamed;

public final class AppComponent {
    public final ContextModule context;
    public final EarningsModule estimateEarnings;
    public final ToolsModule tools;
    public final ListModule videoEcpms;
    public final ListModule expandedItems;

    public AppComponent(ContextModule context, EarningsModule estimateEarnings, ToolsModule tools,
                        ListModule videoEcpms, ListModule expandedItems) {
        this.context = context;
        this.estimateEarnings = estimateEarnings;
        this.tools = tools;
        this.videoEcpms = videoEcpms;
        this.expandedItems = expandedItems;
    }
}
