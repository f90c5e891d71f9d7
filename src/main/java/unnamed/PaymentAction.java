/*
 * The action section of payment-session metadata; only requireFastSdk is kept.
 */
package unnamed;

public final class PaymentAction {
    public boolean requireFastSdk;
}
