/*
 * Parcelable wrapping a byte array; writeToParcel stores the array as field 2 inside a header
 * block that is opened first and finished last, so the block's length is known.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayParcel extends ParcelableBase {
  public static final Parcelable.Creator<ByteArrayParcel> CREATOR = new FlagsCreator((byte) 7);
  public final byte[] data;

  public ByteArrayParcel(byte[] data) {
    this.data = data;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = Errors.beginHeader(parcel, 20293);
    Errors.writeByteArray(parcel, 2, this.data);
    Errors.finishHeader(parcel, start);
  }
}
