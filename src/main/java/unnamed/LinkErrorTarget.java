/*
 * A place native libraries are loaded from, as an ErrorHandler sees it when a link error happens.
 */
package unnamed;

public interface LinkErrorTarget {
}
