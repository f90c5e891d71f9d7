// Stand-in for Google Pay's obfuscated zzj (play-services-wallet is not served): the API feature
// (a) a payment-data call needs.
package com.google.android.gms.wallet;

import unnamed.ApiFeature;

public final class zzj {
    public static final ApiFeature a = new ApiFeature();
}
