/*
 * An action mode, as ActionModeCallback's callbacks receive it.
 */
package unnamed;

public abstract class ActionModeSession {
}
