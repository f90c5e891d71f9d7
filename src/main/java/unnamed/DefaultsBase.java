/*
 * An abstract subclass of AbstractBase that only adds a public zero constant.
 */
package unnamed;

public abstract class DefaultsBase extends AbstractBase {
    public static final int ZERO = 0;
}
