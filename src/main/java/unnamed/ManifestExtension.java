/*
 * The extension type under which the manifest (offline resource) module is looked up in
 * ExtensionManager; ManifestExtendModule implements it.
 */
package unnamed;

public interface ManifestExtension {
}
