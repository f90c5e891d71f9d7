// Stand-in for Google Pay's obfuscated zzac (play-services-wallet is not served): the load-payment-
// data call carrying its PaymentDataRequest.
package com.google.android.gms.wallet;

public final class zzac {
    public final PaymentDataRequest request;

    public zzac(PaymentDataRequest request) {
        this.request = request;
    }
}
