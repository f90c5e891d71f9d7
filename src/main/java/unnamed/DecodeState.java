/*
 * State kept by one decode pass; kind says which decoder it belongs to.
 */
package unnamed;

public final class DecodeState {
    public final byte kind;

    public DecodeState(byte kind) {
        this.kind = kind;
    }
}
