/*
 * Load options handed to a model loader; the loaders here take none of them into account.
 */
package unnamed;

public final class Options {
}
