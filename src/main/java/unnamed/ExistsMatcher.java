/*
 * Filter predicate that accepts an item whose named property resolves to a non-null value.
 */
package unnamed;

public final class ExistsMatcher extends PropertyFilter {
    @Override
    public final boolean matches(FunctionRegistry functionRegistry, Object root, Object current, Object item) {
        // A property that is present but holds null counts as absent.
        return functionRegistry.getPropertyValue(item, this.propertyName, this.strictMatch) != null;
    }

    public ExistsMatcher(String propertyName, boolean strictMatch) {
        super(propertyName, strictMatch);
    }
}
