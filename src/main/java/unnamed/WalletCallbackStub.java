/*
 * Receives Binder transactions for Google Play services wallet callbacks and routes them by the
 * kind byte. Every kind first passes codes above the last user call code to Binder's own handling
 * and checks the interface token on all others. It then reads the arguments from the Parcel in the
 * order the sender wrote them. Kind 1 hands the transaction to the overridable handleTransaction,
 * and kind 0 treats this object as a WalletServiceImpl and posts work to its handler. Every other
 * kind, including 2, decodes the wallet callback codes and forwards a few of them to empty hooks
 * that subclasses override.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.zzan;

/** Binder stub base that dispatches incoming transactions according to its kind. */
public abstract class WalletCallbackStub extends Binder implements IInterface {

    /**
     * Selects both the constructor's interface setup and the onTransact branch; it is final, so it
     * never changes after construction.
     */
    public final byte kind;

    /**
     * Only kind 2 attaches the IWalletServiceCallbacks descriptor here; for any other kind this
     * constructor attaches none.
     */
    public WalletCallbackStub(byte kind) {
        super();
        this.kind= kind;
        switch (kind) {
            default:
                break;
            case 2:
                attachInterface(this, "com.google.android.gms.wallet.internal.IWalletServiceCallbacks");
                break;
        }
    }

    @Override
    public final IBinder asBinder() {
        // The stub is its own Binder, so callers in the same process get this object back.
        return this;
    }

    /**
     * Kind 1 delegates every transaction that passes the header check here; the default false
     * tells Binder the code was not handled.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }

    /**
     * Empty hooks called only from the default branch: onStatusResult for code 9,
     * onPaymentDataResult for 14, onIntBooleanResult for 3 and onBundleResult for 4; subclasses
     * override the ones they need.
     */
    public void onStatusResult(Status status, boolean flag) { }

    public void onPaymentDataResult(Status status, PaymentData paymentData) { }

    public void onIntBooleanResult(int code, boolean flag) { }

    public void onBundleResult(int i, Bundle bundle) { }

    @Override
    public final boolean onTransact(int i, Parcel data, Parcel reply, int j) throws RemoteException {
        switch (kind) {
            default:
                // 16777215 is 0x00FFFFFF, IBinder.LAST_CALL_TRANSACTION; higher codes go to Binder
                // first, and if it declines they reach the switch below, match nothing and end in
                // false.
                if (i > 16777215) {
                    if (super.onTransact(i, data, reply, j)) {
                        return true;
                    }
                } else {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match this stub's descriptor, so such callers never reach the reads below.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // Each case reads the fields in the sender's order because a Parcel is read
                // sequentially; codes with no hook, such as 1, 2 and 15 to 18, return true after
                // reading and pass nothing on.
                switch (i) {
                    case 1:
                        int statusCode1 = data.readInt();
                        MaskedWallet maskedWallet = (MaskedWallet) ParcelHelper.read(data, MaskedWallet.CREATOR);
                        Bundle extra1 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 2:
                        int statusCode2 = data.readInt();
                        FullWallet fullWallet = (FullWallet) ParcelHelper.read(data, FullWallet.CREATOR);
                        Bundle extra = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 3:
                        int appCode = data.readInt();
                        int clientVersion= ParcelHelper.CLIENT_VERSION;
                        // A nonzero int means true, following the usual Parcel boolean encoding.
                        boolean flag3 = data.readInt() != 0;
                        Bundle extra22 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        onIntBooleanResult(appCode, flag3);
                        return true;
                    case 4:
                        int appCode2 = data.readInt();
                        Bundle extra2 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        onBundleResult(appCode2, extra2);
                        return true;
                    case 15:
                        Status status16 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        WalletDetail walletDetail16 = (WalletDetail) ParcelHelper.read(data, WalletDetail.CREATOR);
                        Bundle extra16 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 16:
                        Status status17 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        WalletQueryResult queryResult17 = (WalletQueryResult) ParcelHelper.read(data, WalletQueryResult.CREATOR);
                        Bundle extra17 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 17:
                        Status status19 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        WalletCallbackResult callbackResult19 = (WalletCallbackResult) ParcelHelper.read(data, WalletCallbackResult.CREATOR);
                        Bundle extra19 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 6:
                        int appCode7 = data.readInt();
                        int clientVersion7 = ParcelHelper.CLIENT_VERSION;
                        boolean flag7 = data.readInt() != 0;
                        Bundle extra7 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 7:
                        Status status8 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        WalletStatus walletStatus = (WalletStatus) ParcelHelper.read(data, WalletStatus.CREATOR);
                        Bundle extra8 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 8:
                        Status status9 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        Bundle extra9 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 9:
                        Status status10 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        boolean flag10 = data.readInt() != 0;
                        Bundle extra10 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        // Only the status and flag reach onStatusResult; the Bundle read after
                        // them is not passed on.
                        onStatusResult(status10, flag10);
                        return true;
                    case 10:
                        Status status11 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        WalletOptions walletOptions = (WalletOptions) ParcelHelper.read(data, WalletOptions.CREATOR);
                        Bundle extra11 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 11:
                        Status status12 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        Bundle extra12 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 12:
                        Status status13 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        zzan info13 = (zzan) ParcelHelper.read(data, zzan.CREATOR);
                        Bundle extra13 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 13:
                        Status status14 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        Bundle extra14 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                    case 14:
                        Status status15 = (Status) ParcelHelper.read(data, Status.CREATOR);
                        PaymentData paymentData = (PaymentData) ParcelHelper.read(data, PaymentData.CREATOR);
                        Bundle extra15 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        // Code 14 is the only branch that forwards a parcelable result object,
                        // through onPaymentDataResult.
                        onPaymentDataResult(status15, paymentData);
                        return true;
                    case 18:
                        int responseCode18 = data.readInt();
                        Bundle extra18 = (Bundle) ParcelHelper.read(data, Bundle.CREATOR);
                        return true;
                }
                // Unknown codes, including high codes Binder declined, return false without
                // writing to reply.
                return false;
            case 1:
                if (i > 16777215) {
                    if (super.onTransact(i, data, reply, j)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // Kind 1 performs the same header check and then lets a subclass decide; the
                // String constructor always produces this kind.
                return handleTransaction(i, data, reply);
            case 0:
                if (i > 16777215) {
                    if (super.onTransact(i, data, reply, j)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // Kind 0 works only on a WalletServiceImpl subclass; on any other object this cast
                // throws ClassCastException for every code that passes the header check.
                WalletServiceImpl service = (WalletServiceImpl) this;
                switch (i) {
                    case 3:
                        WalletRequestParams walletRequestParams0 = (WalletRequestParams) ParcelReader.read(data, WalletRequestParams.CREATOR);
                        WalletRequestDetail walletRequestDetail0 = (WalletRequestDetail) ParcelReader.read(data, WalletRequestDetail.CREATOR);
                        break;
                    case 4:
                        Status status1 = (Status) ParcelReader.read(data, Status.CREATOR);
                        break;
                    case 6:
                        Status status3 = (Status) ParcelReader.read(data, Status.CREATOR);
                        break;
                    case 7:
                        Status status4 = (Status) ParcelReader.read(data, Status.CREATOR);
                        GoogleSignInAccount googleSignInAccount4 = (GoogleSignInAccount) ParcelReader.read(data, GoogleSignInAccount.CREATOR);
                        break;
                    case 8:
                        WalletResponseData walletResponseData = (WalletResponseData) ParcelReader.read(data, WalletResponseData.CREATOR);
                        // Code 8 is the only one acted on: the response is wrapped in a
                        // CallResultDispatcher of kind 14 and posted to the service's handler, so
                        // it runs later on that handler's thread, not the Binder thread.
                        CallResultDispatcher wrapper = new CallResultDispatcher(service, walletResponseData, (byte) 14);
                        service.handler.post(wrapper);
                        break;
                    case 9:
                        WalletInfo walletInfo0 = (WalletInfo) ParcelReader.read(data, WalletInfo.CREATOR);
                        break;
                    // Unrecognised codes return false before any reply header is written.
                    default:
                        return false;
                }
                // Writes the no-exception header that tells the caller the call succeeded; every
                // recognised code in this branch gets it.
                reply.writeNoException();
                return true;
        }
    }

    /**
     * Builds a kind 1 stub bound to the given descriptor, so onTransact checks callers against it
     * and forwards each call to handleTransaction.
     */
    public WalletCallbackStub(String descriptor) {
        super();
        this.kind = 1;
        attachInterface(this, descriptor);
    }
}
