/*
 * An int setting of the web container, registered under its class.
 */
package unnamed;

public final class IntSpec {
    public final int value;

    public IntSpec(int value) {
        this.value = value;
    }
}
