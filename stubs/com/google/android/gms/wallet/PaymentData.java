// Stand-in for Google Pay's PaymentData (play-services-wallet is not served): the payment info
// JSON (g) the payment sheet hands back, parcelable as it arrives in the result Intent.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentData implements Parcelable {
    public String g;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(g);
    }

    public static final Creator<PaymentData> CREATOR = new Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel in) {
            PaymentData data = new PaymentData();
            data.g = in.readString();
            return data;
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };
}
