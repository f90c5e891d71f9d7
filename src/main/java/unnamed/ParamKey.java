/*
 * Key of a creation param; MODEL_KEY carries the key the model is stored under.
 */
package unnamed;

public final class ParamKey {
    public static final ParamKey MODEL_KEY = new ParamKey();
}
