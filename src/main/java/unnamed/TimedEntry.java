/*
 * An entry stamped with a time (SwitchComparator orders them by it).
 */
package unnamed;

public interface TimedEntry {
    long getTime();
}
