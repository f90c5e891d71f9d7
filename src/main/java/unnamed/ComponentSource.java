/*
 * Module handle passed to WebViewPresenter's component and lookup constructors; it declares no
 * members.
 */
package unnamed;

public interface ComponentSource {
}
