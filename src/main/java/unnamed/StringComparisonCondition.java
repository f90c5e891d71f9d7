/*
 * Tests a value resolved from the source against a fixed string. Operators 1 and 2 are equality
 * and inequality, so a null value gives false and true. Operators 3 to 6 use
 * expected.compareTo(value.toString()): with expected "a" and value "b" the result is negative, so
 * 3 and 4 are true. A null value or an unknown operator gives false.
 */
package unnamed;

public final class StringComparisonCondition extends PropertyFilter {
    public final String expected;
    public final int operator;

    @Override
    public final boolean matches(FunctionRegistry registry, Object source, Object cursor, Object data) {
        Object value = resolve(registry, source, data);
        if (operator == 1) {
            return expected.equals(value);
        }
        if (operator == 2) {
            return !expected.equals(value);
        }

        if (value != null) {
            int comparison = expected.compareTo(value.toString());
            if (operator == 4) {
                return comparison <= 0;
            }
            if (operator == 3) {
                return comparison < 0;
            }
            if (operator == 6) {
                return comparison >= 0;
            }
            if (operator == 5) {
                return comparison > 0;
            }
        }
        return false;
    }

    public StringComparisonCondition(int operator, String firstName, String secondName, boolean flag) {
        super(firstName, flag);
        expected = secondName;
        this.operator = operator;
    }
}
