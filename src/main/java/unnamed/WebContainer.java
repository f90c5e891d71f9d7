/*
 * Holds the WebView of a page (a WebView, typed Object as its readers cast it).
 */
package unnamed;

public class WebContainer {
    public Object webView;
}
