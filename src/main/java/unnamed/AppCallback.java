/*
 * Base type of the web-app callbacks looked up through PermissionHelper; it declares no members.
 */
package unnamed;

public interface AppCallback {
}
