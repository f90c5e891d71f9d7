/*
 * Keys of the metadata a barcode decode can attach to its result.
 */
package unnamed;

public enum ResultMetadataKey {
    SUGGESTED_PRICE
}
