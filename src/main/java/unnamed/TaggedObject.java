/*
 * Base class that records the tag its subclass passes (AbstractBase passes 0).
 */
package unnamed;

public abstract class TaggedObject {
    public final byte tag;

    protected TaggedObject(byte tag) {
        this.tag = tag;
    }
}
