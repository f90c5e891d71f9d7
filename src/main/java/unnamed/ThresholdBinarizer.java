/*
 * A binarizer that works on the histogram binarizer given to it.
 */
package unnamed;

public final class ThresholdBinarizer {
    public final WebPreRenderPool source;

    public ThresholdBinarizer(WebPreRenderPool source) {
        this.source = source;
    }
}
