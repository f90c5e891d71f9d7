/*
 * Saved view state that carries a horizontal scroll position through a Parcel alongside the
 * superclass state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class HorizontalScrollSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<HorizontalScrollSavedState> CREATOR = new SavedStateCreator((byte) 12);
    /**
     * Default is 0 until the owning view sets it before saving.
     */
    public int scrollPosition;

    public HorizontalScrollSavedState(Parcel in) {
        super(in);
        scrollPosition = in.readInt();
    }

    public HorizontalScrollSavedState(Parcelable superState) {
        super(superState);
    }

    @Override public final String toString() {
        return "HorizontalScrollView.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " scrollPosition=" + scrollPosition + "}";
    }

    @Override public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        // Written after the superclass fields, so any reader must read it back after them.
        out.writeInt(scrollPosition);
    }
}
