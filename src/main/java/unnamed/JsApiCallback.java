/*
 * The host a JS action was called from, passed to three-argument plugin actions; plugins cast it to
 * the WebViewPresenter behind the page.
 */
package unnamed;

public interface JsApiCallback {
}
