/*
 * Options every SDK service gets at init: the product scene as a numeric code.
 */
package unnamed;

public final class InitOptions {
    public final int sceneCode;

    public InitOptions(int sceneCode) {
        this.sceneCode = sceneCode;
    }
}
