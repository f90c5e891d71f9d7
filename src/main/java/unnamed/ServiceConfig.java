/*
 * The merchant's configuration of a payment flow, as the SDK services keep it; listener receives
 * the flow's checkout events.
 */
package unnamed;

public class ServiceConfig extends ConfigContext {
    public CheckoutListener listener;
}
