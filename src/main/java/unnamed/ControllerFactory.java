/*
 * Factory contract that builds a Controller from a given ActionContext.
 */
package unnamed;

public interface ControllerFactory {
    Controller create(ActionContext actionContext);
}
