// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served; a billing
// service): hands the call's outcome back to the activity as the system hands back an activity
// result (onActivityResult, posted on the main thread). No Google Pay exists here, so the outcome
// is the failed Status with result code 1 (RESULT_ERROR), under the extra AutoResolveHelper uses;
// nothing is ever paid. Test hook: only test code (src/test) sets paidForTest, to play a payment
// sheet that paid: the result is then RESULT_OK with that PaymentData marshalled under the
// PaymentData extra. Nothing in main, stubs or examples sets it.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    /** Test-only: the PaymentData a payment sheet hands back; null = no Google Pay (unpaid). */
    public static PaymentData paidForTest;

    public static void a(Status status, Activity activity) {
        Intent data = new Intent();
        int resultCode = 1;
        if (paidForTest != null) {
            Parcel parcel = Parcel.obtain();
            paidForTest.writeToParcel(parcel, 0);
            data.putExtra("com.google.android.gms.wallet.PaymentData", parcel.marshall());
            parcel.recycle();
            resultCode = Activity.RESULT_OK;
        } else {
            data.putExtra("com.google.android.gms.common.api.AutoResolveHelper.status", status);
        }
        int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, 0, code, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
