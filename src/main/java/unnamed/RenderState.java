/*
 * The web container WebViewPresenter.createWebView builds: the WebView plus whether it came
 * pre-rendered from WebPreRenderPool and is reused.
 */
package unnamed;

public final class RenderState extends WebContainer {
    public final byte kind;
    public boolean preRendered;
    public boolean reused;

    public RenderState(byte kind) {
        this.kind = kind;
    }
}
