/*
 * Decides whether an action name without registered subscribers is still of interest to the bus.
 */
package unnamed;

public interface BusFilter {
    boolean matches(String actionName);
}
