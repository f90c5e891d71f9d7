/*
 * How many leading bytes CommonUtils.getImageType reads to tell an image format: enough for the
 * longest check, the WebP extended flags at byte 20.
 */
package unnamed;

public final class ImageHeaderBuffer {
    public static final RequestWrapper instanceHolder = new RequestWrapper(new Producer() {
        @Override
        public Object call() {
            return new ImageHeaderBuffer();
        }
    });

    public final int maxHeaderLength = 21;
}
