/*
 * Registered with PermissionHelper to have the container's client token appended to every
 * WebView's user agent (see WebUtils.configureWebView).
 */
package unnamed;

public final class UserAgentProvider {
}
