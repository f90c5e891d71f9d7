/*
 * A path filter on one named property of each item (ExistsMatcher, StringComparisonCondition).
 */
package unnamed;

public abstract class PropertyFilter implements ArgsMatcher {
    public final String propertyName;
    public final boolean strictMatch;

    public PropertyFilter(String propertyName, boolean strictMatch) {
        this.propertyName = propertyName;
        this.strictMatch = strictMatch;
    }

    /** The item's value of the property. */
    public Object resolve(FunctionRegistry registry, Object root, Object item) {
        return registry.getPropertyValue(item, propertyName, strictMatch);
    }
}
