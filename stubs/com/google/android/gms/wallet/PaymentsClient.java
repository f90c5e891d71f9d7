// Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served, and this is a
// billing service): no Google Pay is available here, so every call comes back as the failed Status
// "not available" (API_NOT_CONNECTED, 17); nothing is ever paid.
package com.google.android.gms.wallet;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import unnamed.ApiRequestBuilder;
import unnamed.PaymentsClientSettings;

public final class PaymentsClient {
    public PaymentsClient(Context context, Object api, Wallet.WalletOptions options, PaymentsClientSettings settings) {
    }

    public Status execute(int method, ApiRequestBuilder call) {
        return new Status(17, "Google Pay is not available");
    }
}
