/*
 * Registered with PermissionHelper to mark the web component as available in this process.
 */
package unnamed;

public final class WebComponentService {
}
