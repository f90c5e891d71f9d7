/*
 * Runs a Google Pay payment sheet as a proxy screen and reports the outcome on a message bus.
 * start packs the session JSON and an instance id into the launching Intent. onCreate pulls the
 * paymentRequest object and environment out of that JSON and passes them to requestPayment, which
 * builds the request and a PaymentsClient for that environment. onActivityResult sorts the
 * returned result code into success, cancel or error handling. Each branch builds a BusMessage,
 * sends it through publishResult to the bus chosen by instanceId, and the activity then finishes.
 */
package com.alipay.ams.adapter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.ams.adapter.ResultFactory;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.zzac;
import com.google.android.gms.wallet.zzj;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiFeature;
import unnamed.ApiRequestBuilder;
import unnamed.BusContext;
import unnamed.BusManager;
import unnamed.BusMessage;
import unnamed.Logger;
import unnamed.PaymentsClientSettings;
import unnamed.Preconditions;

public class GooglepayProxyActivity extends Activity {
    public static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    /**
     * Selects which BusManager instance receives results; it is set from the launching Intent in
     * onCreate and read by every publishResult call.
     */
    public String instanceId;

    /**
     * The paymentSessionData string must be a JSON object holding a "paymentRequest" object and an
     * "environment" string, since onCreate reads both.
     */
    public static void start(Context context, String paymentSessionData, String instanceId) {
        Intent intent = new Intent(context, GooglepayProxyActivity.class);
        intent.putExtra("paymentData", paymentSessionData);
        intent.putExtra("instanceId", instanceId);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String paymentData = getIntent().getStringExtra("paymentData");
        // Read before parsing so that a parse failure below can still be published to the right
        // bus.
        instanceId = getIntent().getStringExtra("instanceId");
        try {
            JSONObject paymentDataJSONObject = new JSONObject(paymentData);
            JSONObject paymentRequest = paymentDataJSONObject.getJSONObject("paymentRequest");
            String environment = paymentDataJSONObject.getString("environment");
            requestPayment(paymentRequest.toString(), environment);
        } catch (JSONException exception) {
            // Malformed JSON, or a missing "paymentRequest" or "environment" key, lands here and
            // is reported as a failed message.
            Logger.i("GooglepayProxyActivity", "[Activity] JSONException = " + exception.getLocalizedMessage());
            publishResult(ResultFactory.createFailedMessage("parse paymentData error"));
            finish();
        }
    }

    /**
     * Any exception while building the request or client is caught below, turned into a failed
     * message, and the activity finishes. This includes a null JSON string rejected by
     * Preconditions and a null environment.
     */
    public final void requestPayment(String paymentDataRequestJson, String environment) {
        try {
            PaymentDataRequest request = new PaymentDataRequest();
            request.i = true;

            Preconditions.checkNotNull(paymentDataRequestJson, "paymentDataRequestJson cannot be null!");
            request.j = paymentDataRequestJson;

            PaymentsClient paymentsClient = createPaymentsClient(environment, this);

            ApiRequestBuilder requestBuilder = new ApiRequestBuilder();
            requestBuilder.request = new zzac(request);
            requestBuilder.features = new ApiFeature[]{zzj.a};
            requestBuilder.enabled = true;
            requestBuilder.requestCode = 23707;
            AutoResolveHelper.a(paymentsClient.execute(1, requestBuilder.build()), this);
        } catch (Exception exception) {
            Logger.i("GooglepayProxyActivity", "[requestPayment] Exception = " + exception.getLocalizedMessage());
            publishResult(ResultFactory.createFailedMessage("deserialize paymentDataRequest error"));
            finish();
        }
    }

    /**
     * "TEST" in any case gives 3 and any other text gives 1, so "test" yields 3 and "PRODUCTION"
     * yields 1. The check below admits only 1, 2 or 3.
     */
    private PaymentsClient createPaymentsClient(String environment, Context context) {
        Logger.i("GooglepayProxyActivity", "[createPaymentsClient] environment = " + environment);
        int env = 3;
        if (environment.equalsIgnoreCase("TEST")) {
            env = 3;
        } else {
            env = 1;
        }

        Wallet.WalletOptions.Builder builder = new Wallet.WalletOptions.Builder();

        if (env != 2 && env != 1 && env != 3) {
            throw new IllegalArgumentException(String.format(Locale.US, "Invalid environment value %d", new Object[]{Integer.valueOf(env)}));
        } else {
            builder.a = env;
            Wallet.WalletOptions options =  new Wallet.WalletOptions(builder);
            PaymentsClient client = new PaymentsClient(context, Wallet.a, options, PaymentsClientSettings.DEFAULT_SETTINGS);
            return client;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("GooglePayProxyActivity", "[onActivityResult] resultCode = " + resultCode);
        // Branches only on resultCode; the request code is not checked. A code outside the three
        // cases publishes nothing, but the activity still finishes below.
        switch (resultCode) {
            case Activity.RESULT_OK:
                handlePaymentSuccess(data);
                break;
            case Activity.RESULT_CANCELED:
                publishResult(ResultFactory.createCancelMessage("user cancel pay or no login"));
                break;
            // AutoResolveHelper error result
            case 1:
                publishBusMessage(data);
                break;
        }

        finish();
    }

    /**
     * Handle a resolved activity from the Google Pay payment sheet.
     *
     * @param data Response from Google Pay API
     */
    private void handlePaymentSuccess(Intent data) {
        // The payment data arrives as a marshalled byte array extra, so it is rebuilt through
        // PaymentData.CREATOR. A missing extra leaves paymentData null and yields a failed
        // message.
        PaymentData paymentData = null;
        Parcelable.Creator<PaymentData> creator = PaymentData.CREATOR;
        byte[] bytes = data.getByteArrayExtra("com.google.android.gms.wallet.PaymentData");
        if (bytes != null) {
            Preconditions.checkNotNull(creator);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before the creator reads; recycle then returns the Parcel to its pool.
            parcel.setDataPosition(0);
            paymentData = creator.createFromParcel(parcel);
            parcel.recycle();
        }

        BusMessage message = null;

        if (paymentData == null) {
            message = ResultFactory.createFailedMessage("deserialize paymentData error");
        }else {
            // Only a fixed text is logged, so the payment info itself does not reach the log.
            String paymentInfo = paymentData.g;
            Logger.i("GooglepayProxyActivity", "[handlePaymentSuccess] paymentInfo received");
            message = ResultFactory.createSuccessMessage(paymentInfo);
        }

        publishResult(message);
    }

    /**
     * Publishes a failure result built from the error status returned by Google Pay.
     *
     * @param data Response from Google Pay API
     */
    private void publishBusMessage(Intent data) {
        // A null Intent and a missing status extra both produce an "unknown reason" failure.
        Status status = null;
        if (data != null) {
            status = (Status) data.getParcelableExtra("com.google.android.gms.common.api.AutoResolveHelper.status");
        }

        BusMessage message;

        if (status == null) {
            Logger.i("GooglepayProxyActivity", "[publishBusMessage] status == null");
            message = ResultFactory.createFailedMessage("unknown reason");
        } else {
            int statusCode = status.b;
            Logger.i("GooglepayProxyActivity", "[publishBusMessage] Status.code = " + statusCode);
            String errorMessage = status.c;
            // Status code 16 maps to message code -2 and every other code maps to -1, each
            // carrying the status message text. For example, a status of 8 gives createMessage(-1,
            // message).
            if (statusCode == 16) {
                message = ResultFactory.createMessage(-2, errorMessage);
            } else {
                message = ResultFactory.createMessage(-1, errorMessage);
            }

        }

        publishResult(message);
    }

    public final void publishResult(BusMessage message) {
        Logger.i("GooglepayProxyActivity", "[publishBusMessage] BusMessage published");
        // A new BusContext wraps this activity on each call, and the bus is looked up by
        // instanceId, so results go to whichever instance launched this screen.
        BusContext context = new BusContext(this);
        BusManager.getInstance(this.instanceId).sendMessage(context, message);
    }
}
