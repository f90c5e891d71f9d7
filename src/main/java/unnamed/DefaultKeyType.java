/*
 * Key type of a ConfigStore; type picks the variant (1: the default key).
 */
package unnamed;

public final class DefaultKeyType {
    public final byte type;

    public DefaultKeyType(byte type) {
        this.type = type;
    }
}
