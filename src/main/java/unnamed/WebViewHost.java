/*
 * The screen showing a page, as its WebViewPresenter and clients see it.
 */
package unnamed;

public interface WebViewHost {
    int getTitleBarHeight();

    void updateProgress(int value);

    void onPageStarted();

    void hideProgress();

    /** Closes the page; true when the host took care of it. */
    boolean closeWebView();

    void setTitle(String pageTitle);
}
