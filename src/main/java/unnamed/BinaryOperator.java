/*
 * A path step applied to two operands (IntValueFunction).
 */
package unnamed;

public interface BinaryOperator {
    Object apply(FunctionRegistry registry, Object p1, Object p2);
}
