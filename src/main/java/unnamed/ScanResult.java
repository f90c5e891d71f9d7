/*
 * What a barcode decode found: the text, the raw bytes if any, the points it was found at, the
 * format, and optional metadata such as a suggested price.
 */
package unnamed;

import java.util.Map;

public final class ScanResult {
    public final String text;
    public final byte[] rawBytes;
    public final ScanPoint[] points;
    public final BarcodeKind format;
    public Map<ResultMetadataKey, Object> metadata;

    public ScanResult(String text, byte[] rawBytes, ScanPoint[] points, BarcodeKind format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.points = points;
        this.format = format;
    }

    @Override
    public String toString() {
        return text;
    }
}
