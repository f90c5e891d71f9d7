/*
 * A Parcelable holder for a Bundle, a typed array of ParcelableEntry, an int of flags and a
 * ParcelableContent, created through a ParcelCreator.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBundleHolder extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableBundleHolder> CREATOR = new ParcelCreator((byte) 27);
    public Bundle extras;
    public ParcelableEntry[] parcelables;
    public int flags;
    public ParcelableContent content;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written with ids 1 to 4 inside an object header, and finishObjectHeader must
        // run last; the int gets its own header of size 4 before the raw value.
        int header = Errors.beginObjectHeader(parcel, 20293);
        Errors.writeBundle(parcel, 1, this.extras);
        Errors.writeTypedArray(parcel, 2, this.parcelables, flags);
        int value = this.flags;
        Errors.writeHeader(parcel, 3, 4);
        parcel.writeInt(value);
        Errors.writeParcelable(parcel, 4, this.content, flags);
        Errors.finishObjectHeader(parcel, header);
    }
}
