/*
 * Parcelable holding a string list and a name, written as a header-framed block whose fields are
 * tagged 1 for the list and 2 for the name.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class StringListParcel extends ParcelableBase {
  public static final Parcelable.Creator<StringListParcel> CREATOR = new TypedParcelCreator((byte) 19);
  public final List items;
  public final String name;

  public StringListParcel(String name, ArrayList args) {
    this.items = args;
    this.name = name;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = Errors.beginHeader(parcel, 20293);
    List list = this.items;
    // A null list writes no field 1 at all, while the name is always written.
    if (list != null) {
      int arrayStart = Errors.beginHeader(parcel, 1);
      parcel.writeStringList(list);
      Errors.finishHeader(parcel, arrayStart);
    }
    Errors.writeString(parcel, 2, this.name);
    Errors.finishHeader(parcel, start);
  }
}
