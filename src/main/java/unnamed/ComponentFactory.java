/*
 * Producer behind WebViewPresenter's component path: builds the AppComponent from the modules the
 * presenter's component constructor stored (owner, webViewState, webClient, state, clientId).
 */
package unnamed;

public final class ComponentFactory implements Producer {
    public final WebViewPresenter presenter;
    public final byte kind;

    public ComponentFactory(WebViewPresenter presenter, byte kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public Object call() {
        WebViewPresenter p = this.presenter;
        return new AppComponent((ContextModule) p.owner, (EarningsModule) p.webViewState,
                (ToolsModule) p.webClient, (ListModule) p.state, (ListModule) p.clientId);
    }
}
