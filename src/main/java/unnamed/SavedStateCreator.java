/*
 * Parcelable.Creator for saved view states; kind picks the state class (12: HorizontalScrollSavedState).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    public final byte kind;

    public SavedStateCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // scrollPosition is read after the constructor has taken its part of the parcel, so the
        // writing side must put it last, in the same order.
        HorizontalScrollSavedState state = new HorizontalScrollSavedState(in);
        state.scrollPosition = in.readInt();
        return state;
    }

    @Override
    public Object[] newArray(int size) {
        // Typed so that callers get a HorizontalScrollSavedState array.
        return new HorizontalScrollSavedState[size];
    }
}
