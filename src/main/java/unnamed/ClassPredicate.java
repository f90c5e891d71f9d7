/*
 * A test applied to one value; the answer is returned as an object (a Boolean for class tests).
 */
package unnamed;

public interface ClassPredicate {
    Object apply(Object value);
}
