/*
 * Immutable pair of a string and a flag; both constructors fill the same two fields and differ
 * only in argument order.
 */
package unnamed;

public final class BrowserOpenResult {
  public final String value;
  public final boolean flag;

  public BrowserOpenResult(boolean successful, String pageOpenStyle) {
    this.value = pageOpenStyle;
    this.flag = successful;
  }

  public BrowserOpenResult(String url, boolean hasDeepLink) {
    this.value = url;
    this.flag = hasDeepLink;
  }
}
