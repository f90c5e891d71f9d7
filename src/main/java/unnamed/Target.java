/*
 * What a ValueWriter writes to, and what a Dispatcher dispatches to.
 */
package unnamed;

public class Target {
}
