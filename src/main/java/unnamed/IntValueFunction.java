/*
 * Binary operator that ignores the registry and the first operand and returns
 * FunctionRegistry.valueAt for the stored int and the second operand.
 */
package unnamed;

public final class IntValueFunction implements BinaryOperator {
    public final int value;

    public IntValueFunction(final int value) {
        this.value = value;
    }

    @Override
    public final Object apply(final FunctionRegistry registry, final Object p1, final Object p2) {
        return FunctionRegistry.valueAt(this.value, p2);
    }
}
