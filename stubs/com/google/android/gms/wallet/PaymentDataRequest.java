// Stand-in for Google Pay's PaymentDataRequest (play-services-wallet is not served): the request
// JSON (j) and its flag (i) as the caller sets them.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    public boolean i;
    public String j;
}
