/*
 * Holds one numeric protobuf-style field value whose wireType byte selects both its encoded size
 * and how writeTo emits the tag and value. wireType 0 writes fixed64, 1 writes varint64, and
 * anything else writes fixed32.
 */
package unnamed;

public final class WireTypeField extends ProtoField {
    public final byte wireType;
    public final Number value;

    /**
     * The Integer form sets wireType 2, so it always takes the fixed32 default branches.
     */
    public WireTypeField(Integer fixed32) {
        super(6);
        wireType = 2;
        value = fixed32;
    }

    /**
     * Long values need wireType 0 or 1, because the default branches cast value to Integer.
     */
    public WireTypeField(Long fixed64, byte wireType) {
        super(wireType == 1 ? 1 : 2);
        this.wireType = wireType;
        value = fixed64;
    }

    /**
     * Sizes cover only the value; the varint case defers to computeVarint64Size, and the tag
     * written by writeTo is not counted.
     */
    @Override
    public int getSerializedSize() {
        switch (wireType) {
            case 0: {
                return 8;
            }
            case 1: {
                return ProtoWriter.computeVarint64Size((long)((Long) value).longValue());
            }
            default: {
                return 4;
            }
        }
    }

    @Override
    public void writeTo(int tagFieldNumber, ProtoWriter output) {
        switch (wireType) {
            case 0: {
                output.writeUInt32(ProtoWriter.tag(tagFieldNumber, 2));
                output.writeFixed64((long)((Long) value).longValue());
                break;
            }
            case 1: {
                output.writeUInt32(ProtoWriter.tag(tagFieldNumber, 1));
                output.writeVarint64((long)((Long) value).longValue());
                break;
            }
            default: {
                output.writeUInt32(ProtoWriter.tag(tagFieldNumber, 6));
                output.writeFixed32((int)((Integer) value).intValue());
            }
        }
    }
}
