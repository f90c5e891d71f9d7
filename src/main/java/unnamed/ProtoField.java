/*
 * One protobuf-style field value: its encoded size and how it writes itself under a field number.
 * type is the kind code the subclass passes.
 */
package unnamed;

public abstract class ProtoField {
    public final int type;

    public ProtoField(int type) {
        this.type = type;
    }

    public abstract int getSerializedSize();

    public abstract void writeTo(int tagFieldNumber, ProtoWriter output);
}
