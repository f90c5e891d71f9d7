/*
 * Outcome of checking a bridge event from the page.
 */
package unnamed;

public enum EventStatus {
    VALID, INVALID_EVENT, NO_EVENT_PRODUCT_CODE
}
