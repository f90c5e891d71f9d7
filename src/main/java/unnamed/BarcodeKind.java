/*
 * Barcode formats a decode result can carry.
 */
package unnamed;

public enum BarcodeKind {
    UPC_EAN_EXTENSION
}
