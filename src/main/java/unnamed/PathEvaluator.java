/*
 * A path step that extracts a value (KeyedValueExtractor).
 */
package unnamed;

public interface PathEvaluator {
    Object extract(FunctionRegistry registry, Object obj, Object obj2);
}
