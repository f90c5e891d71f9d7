/*
 * Immutable value holding a mode, two int bounds and two flags, which it writes into a Parcel as
 * five tagged 4-byte fields inside one object header; CREATOR rebuilds it on the receiving side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableFlags extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableFlags> CREATOR = new FlagsCreator((byte)17);
    public final boolean enabled;
    public final int left;
    public final int mode;
    public final int right;
    public final boolean visible;

    public ParcelableFlags(int mode, int left, int right, boolean enabled, boolean visible) {
        this.mode = mode;
        this.enabled = enabled;
        this.visible = visible;
        this.left = left;
        this.right = right;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 to 5 fix the wire order as mode, enabled, visible, left, right, which
        // differs from the constructor order, so a reader must match by id. The start offset must
        // be passed back to finishObjectHeader to close this object.
        int start = Errors.beginObjectHeader(parcel, 20293);
        Errors.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.mode);
        Errors.writeHeader(parcel, 2, 4);
        // Booleans travel as int 1 or 0 in a 4-byte slot.
        parcel.writeInt(this.enabled ? 1 : 0);
        Errors.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        Errors.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.left);
        Errors.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.right);
        Errors.finishObjectHeader(parcel, start);
    }
}
