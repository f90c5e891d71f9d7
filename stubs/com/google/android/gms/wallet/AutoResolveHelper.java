// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served): hands a failed
// call's Status back to the activity as an activity result with code 1 (RESULT_ERROR) and the
// Status under the extra AutoResolveHelper uses.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class AutoResolveHelper {
    public static void a(Status status, Activity activity) throws PendingIntent.CanceledException {
        Intent data = new Intent();
        data.putExtra("com.google.android.gms.common.api.AutoResolveHelper.status", status);
        activity.createPendingResult(0, data, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                .send(1);
    }
}
