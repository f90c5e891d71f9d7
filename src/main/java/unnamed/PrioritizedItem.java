/*
 * An item with an int priority (SwitchComparator orders them ascending).
 */
package unnamed;

public class PrioritizedItem {
    public int priority;
}
