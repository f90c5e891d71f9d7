package unnamed;

/** Sees the data of each checkout event the event center tries to hand to a handler. */
public interface CheckoutListener {
    void onCheckoutEvent(String event);
}
