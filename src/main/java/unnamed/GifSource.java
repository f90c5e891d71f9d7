package unnamed;

import com.facebook.animated.gif.GifImage;

/**
 * The decoded GIF a GifFrameRenderer draws from.
 */
public class GifSource {
    public final GifImage image;

    public GifSource(GifImage image) {
        this.image = image;
    }
}
