/*
 * Web monitor record of one page: the instance it belongs to, its original and final URL, an id
 * for the page start, and the presenter (the no-argument WebViewPresenter) collecting its events.
 * It is cached in the pre-render pool under its original URL.
 */
package unnamed;

import java.util.UUID;

public final class WebPageContext {
    public final String instanceId;
    public final String originalUrl;
    public String finalUrl;
    public final String key;
    public final String pageStartId;
    public final WebViewPresenter presenter;

    public WebPageContext(String instanceId, String originalUrl, String finalUrl) {
        this.instanceId = instanceId;
        this.originalUrl = originalUrl;
        this.finalUrl = finalUrl;
        this.key = originalUrl;
        this.pageStartId = UUID.randomUUID().toString();
        this.presenter = new WebViewPresenter();
    }
}
