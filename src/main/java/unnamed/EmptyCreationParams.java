/*
 * Creation params with no values.
 */
package unnamed;

public final class EmptyCreationParams extends CreationParams {
    public static final EmptyCreationParams INSTANCE = new EmptyCreationParams();
}
