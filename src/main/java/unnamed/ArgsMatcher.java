package unnamed;

/**
 * Declares one boolean test over a FunctionRegistry, an argument and two pattern arguments.
 */
public interface ArgsMatcher {
    boolean matches(FunctionRegistry registry, Object argument1, Object patternArgument1, Object patternArgument2);
}
